/*
 * Shows one type of message in a pull-to-refresh ListView. onCreate reads the type from the
 * arguments, onCreateView builds the views and the adapter, and onActivityCreated either restores
 * a saved list or starts a load through taskGroupExecuter. setMessages swaps in a new list and
 * switches between the list, the empty page and the loading view. A long press opens a delete
 * menu; choosing delete opens a confirmation dialog handled by MessageDeleteDialogCallback. While
 * either dialog is open, the pressed row is highlighted through setItemBackground.
 */
package com.cybezo.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.framework.popwindowcallback.PopDialogCallBack;
import com.cybezo.model.Message;
import com.cybezo.model.messagetype.MessageType;
import com.cybezo.widget.view.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment {
    ListView listView;
    private CustomRefreshLayout refreshLayout;
    private FrameLayout emptyPage;
    private View loadingView;
    /**
     * Default value only; onCreate overwrites it from the arguments.
     */
    MessageType messageType = MessageType.all;
    MessageListFragment$MessageTaskGroupExecuter taskGroupExecuter = new MessageListFragment$MessageTaskGroupExecuter(this);
    MessageListFragment$MessageListAdapter adapter;

    /**
     * getChildAt counts only the rows on screen, so the adapter position is shifted by the first
     * visible position. For example, position 20 with first visible 17 gives child 3. A row that
     * is off screen gives null and is left as it is.
     */
    void setItemBackground(int position, int resId) {
        View itemParent = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (itemParent != null && itemParent.getTag() != null && itemParent.getTag() instanceof MessageInfoHolder) {
            ((MessageInfoHolder) itemParent.getTag()).setItemBackground(resId);
        }
    }

    /**
     * When the new list is empty and hasChecked is false, the loading view and the refresh state
     * are left untouched, so the loading indicator keeps showing. When hasChecked is true, the
     * empty page replaces it.
     */
    void setMessages(List<Message> messages, boolean hasChecked) {
        if (listView != null && adapter != null) {
            adapter.setMessages(messages);
        }
        if (adapter != null && adapter.getCount() > 0) {
            hideEmptyPage();
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
        } else if (hasChecked) {
            showEmptyPage();
            loadingView.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Does nothing until onCreateView has set listView.
     */
    public void refresh() {
        if (listView != null) {
            refreshLayout.finishRefresh();
            taskGroupExecuter.execute(true, true);
        }
    }

    public void updateMessage(Message message) {
        if (adapter != null) {
            adapter.updateMessage(message);
        }
    }

    public void showEmptyPage() {
        if (emptyPage != null) {
            emptyPage.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyPage() {
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (listView != null && listView.getAdapter() != null) {
            int count = listView.getAdapter().getCount();
            // On long lists scrolled far down, the view jumps to row 16 first, so the 150 ms
            // smooth scroll covers at most 16 rows. For example, with first visible 40 of 100
            // rows, it jumps to 16 and then glides to 0.
            if (count > 16 && listView.getFirstVisiblePosition() > 15) {
                listView.setSelection(16);
            }
            listView.smoothScrollToPositionFromTop(0, 0, 150);
        }
    }

    /**
     * Scrolls to the first row below the top visible row whose unread count is above 0. For
     * example, with first visible 5 and an unread message at 9, it scrolls to 9. When the last row
     * is already visible, or the top row is the last one, nextUnread stays 0 and the list scrolls
     * to the top.
     */
    public void scrollToNextUnread() {
        if (listView != null && listView.getAdapter() != null) {
            int firstVisible = listView.getFirstVisiblePosition();
            int count = listView.getAdapter().getCount();
            int nextUnread = 0;
            if (firstVisible < count - 1 && listView.getLastVisiblePosition() < count - 1) {
                nextUnread = firstVisible;
                for (int i = firstVisible + 1; i < count; i++) {
                    Message message = adapter.getMessage(i);
                    if (message.getUnread_count() > 0) {
                        nextUnread = i;
                        break;
                    }
                }
                // Still at firstVisible means no unread message was found below it, so wrap to the
                // top.
                if (nextUnread <= firstVisible) {
                    nextUnread = 0;
                }
            }
            listView.smoothScrollToPositionFromTop(nextUnread, 0, 150);
        }
    }

    @Override
    protected String getPageName() {
        // For example, MessageType.all gives "MessageListall".
        return "MessageList" + messageType.name();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<Message> messages = null;
        // Reads back the list that onSaveInstanceState stored under the same key.
        if (savedInstanceState != null && savedInstanceState.containsKey("messageList")) {
            messages = (ArrayList<Message>) savedInstanceState.getSerializable("messageList");
        }
        // With nothing restored and an empty adapter, a fresh load starts. A non-empty saved list
        // is shown without a network load.
        if (messages == null || messages.size() <= 0) {
            if (adapter != null && adapter.getCount() <= 0) {
                refreshLayout.finishRefresh();
                taskGroupExecuter.execute(true, true);
                return;
            }
        }
        setMessages(messages, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a "messageType" entry; without one, messageType becomes null
        // and getPageName would throw.
        messageType = (MessageType) getArguments().getSerializable("messageType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.comments_main, null);
        listView = (ListView) main.findViewById(R.id.xListView);
        loadingView = main.findViewById(R.id.loading);
        // Stays visible until setMessages receives rows, or an empty result with hasChecked true.
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout = (CustomRefreshLayout) main.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new CustomRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(CustomRefreshLayout customRefreshLayout) {
                taskGroupExecuter.execute(true, true);
            }
        });
        listView.setOnItemClickListener(new MessageListFragment$MessageItemClickListener(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String delete = getActivity().getString(R.string.delete);
                final String cancel = getActivity().getString(R.string.cancel);
                // Highlights the pressed row while the menu is open; onDismiss restores the normal
                // background.
                setItemBackground(position, R.color.list_view_item_press);
                ((BaseActivity) getActivity()).showPopDialog(null, delete, cancel, new PopDialogCallBack() {
                    @Override
                    public void onDismiss() {
                        setItemBackground(position, R.drawable.listview_item_bg);
                    }

                    @Override
                    public void onItemClick(int index, String tag) {
                        // The menu item is matched by its label text, the same string passed to
                        // showPopDialog.
                        if (delete.equals(tag)) {
                            Message message = adapter.getMessage(position);
                            if (message != null) {
                                long[] ids = new long[]{message.getId()};
                                Bundle args = new Bundle();
                                // MessageDeleteDialogCallback reads the ids back from the bundle
                                // under this same key.
                                args.putLongArray("message_ids", ids);
                                MessageListFragment$MessageDeleteDialogCallback callback = new MessageListFragment$MessageDeleteDialogCallback(MessageListFragment.this, args, position);
                                ((BaseActivity) getActivity()).showPopDialog(getString(R.string.confirm_del_msg_or_not_and_cant_restore), getActivity().getString(R.string.ok), cancel, callback);
                            }
                        }
                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
        adapter = new MessageListFragment$MessageListAdapter(this, getActivity());
        listView.setAdapter(adapter);
        emptyPage = (FrameLayout) main.findViewById(R.id.emptypage);
        View child = Blankpage.createCommentBlankPage(context, getString(R.string.empty_message));
        emptyPage.addView(child);
        return main;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null) {
            // Stores the adapter's own list, so what is saved is exactly what is shown at that
            // moment.
            outState.putSerializable("messageList", adapter.getMessages());
        }
        super.onSaveInstanceState(outState);
    }
}
