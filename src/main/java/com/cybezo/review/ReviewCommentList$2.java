/*
 * Reacts to the result of deleting one review comment. A true result removes the comment at the
 * stored position from the list. A bad_resource_id network error means the comment is already gone
 * on the server, so it is removed locally too and reported with a "does not exist" message.
 */
package com.cybezo.review;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Review;
import com.cybezo.network.NetworkException;
import com.cybezo.task.DeleteReviewCommentTask;

class ReviewCommentList$2 extends DeleteReviewCommentTask {
    final ReviewCommentList list;
    final int position;
    final Review review;

    ReviewCommentList$2(
        ReviewCommentList list, BaseActivity activity, int position, Review review) {
        super(activity);
        this.list = list;
        this.position = position;
        this.review = review;
    }

    @Override
    protected void onResult(Object obj) {
        if ((Boolean) obj) {
            list.onReviewDeleted(position, review);
        }
    }

    @Override
    public boolean onNetworkError(NetworkException e) {
        if (NetworkException.NetExcep.bad_resource_id.equals(e.getExceptionType())) {
            e.setMessage(list.getString(R.string.review_comment_not_exist));
            list.onReviewDeleted(position, review);
        }

        list.handleException(e);
        return false;
    }
}
