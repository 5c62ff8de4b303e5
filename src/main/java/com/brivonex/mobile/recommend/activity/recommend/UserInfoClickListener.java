/*
 * Passes a tap on a user icon to the more-users screen's goUserInfo, with the two ids captured
 * when the row was bound.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {

    UserInfoClickListener(MoreUserItemRenderer renderer, String userId, String sinaUid) {
        this.userId = userId;
        this.sinaUid = sinaUid;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        renderer.activity.goUserInfo(userId, sinaUid);
    }

    private final String userId;
    private final String sinaUid;
    private final MoreUserItemRenderer renderer;
}
