package com.cybezo.review;

import com.cybezo.model.DataTypes;

/**
 * Hears the review info each time it is loaded, with the current user's role and the state.
 */
interface ReviewCommentList$OnReviewInfoUpdateListener {
    void onReviewInfoUpdate(DataTypes.ReviewInfoBundle reviewInfo, boolean isCurrentUserInviter, boolean isComplete, boolean isExpired);
}
