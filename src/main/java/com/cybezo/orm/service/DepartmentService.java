/*
 * Caches departments in SQLite as JSON keyed by id, and drives a cache-then-network load.
 * loadDepartment runs on the calling thread: it posts any stored copy to the callback, fetches the
 * department through NetworkManager, stores a successful result, and then posts either that result
 * or the captured error. Both posts go through the same main-thread Handler, so a cached copy
 * reaches the callback before the server's answer.
 */
package com.cybezo.orm.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.department.Department;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.BaseTaskImpl;

/**
 * The local store of departments, each row the department as JSON, and loading a department
 * from it and then from the server.
 */
public class DepartmentService extends SQLiteOpenHelper {
    private static DepartmentService instance;
    private final Context context;
    /**
     * The Handler is bound to the main Looper, so callbacks run on the UI thread whichever thread
     * called loadDepartment.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DepartmentService(Context context) {
        super(context, "departments.db", null, 1);
        this.context = context;
    }

    public static synchronized DepartmentService getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DepartmentService(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE department (id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs on a worker thread. Hands the stored department (wasCached true), then the server's
     * (wasCached false), to callback on the main thread; a failed request goes to its onFailure.
     * Returns the server's department, or null.
     */
    public Object loadDepartment(long id, final BaseTaskImpl<Department> callback) {
        // Both the cache read and the network request below block.
        final Department cached = get(id);
        if (cached != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(cached, true);
                }
            });
        }
        // A one-element array lets the anonymous handler record the failure for the final post.
        final NetworkException[] error = new NetworkException[1];
        final Department department = NetworkManager.initInstance(context).getDepartmentInfo(id, new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                error[0] = e;
                return true;
            }
        });
        // Only a successful result overwrites the cache; a failure leaves the previous copy in
        // place.
        if (department != null) {
            save(department);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the request returned null without recording an error, neither callback method
                // runs, although a cached copy may already have been delivered.
                if (department != null) {
                    callback.onSuccess(department, false);
                } else if (error[0] != null) {
                    callback.onFailure(error[0]);
                }
            }
        });
        return department;
    }

    public void deleteDepartments(Long[] ids) {
        SQLiteDatabase db = getWritableDatabase();
        // An id that is not stored deletes nothing.
        for (Long id : ids) {
            db.delete("department", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    private void save(Department department) {
        ContentValues values = new ContentValues();
        values.put("id", department.getId());
        values.put("json", JSON.toJSONString(department));
        // Replaces any existing row with the same id.
        getWritableDatabase().insertWithOnConflict("department", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Department get(long id) {
        Cursor cursor = getReadableDatabase().query("department", new String[]{"json"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Returns null when no row has that id.
            return cursor.moveToFirst() ? JSON.parseObject(cursor.getString(0), Department.class) : null;
        } finally {
            cursor.close();
        }
    }
}
