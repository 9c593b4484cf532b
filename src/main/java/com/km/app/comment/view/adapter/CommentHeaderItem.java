/*
 * Binds the single header row above a user's comment list: avatar, name, VIP and author badges, a
 * comment total, a no-comment message and an optional message tip. With isSelf set, identity
 * fields come from the signed-in UserModel and tapping them opens the profile screen; otherwise
 * they come from the bound AllCommentEntry. The message tip is driven by the "show_message_tips"
 * preference, which the tip's own click clears. Each bind keeps the row view so that
 * getHeaderHeight can measure it later, floored at a minimum height resolved in attach.
 */
package com.km.app.comment.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.AllCommentEntry;
import com.km.format.UiUtils;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

public class CommentHeaderItem extends com.yzx.delegate.adapter.SingleDelegateAdapter<AllCommentEntry> {

    /**
     * Lower bound in pixels for getHeaderHeight, read from dp_100 in attach; it is zero until
     * attach runs.
     */
    private int minHeight;

    /**
     * Last bound header row, or null before the first bind; getHeaderHeight measures it.
     */
    private View headerView;

    /**
     * True when the list shows the signed-in user's own comments; it chooses UserModel over item
     * data and the "my" event names.
     */
    private boolean isSelf;
    public CommentHeaderItem(boolean isSelf) {
        super(R.layout.all_comment_header_item,1);
        this.isSelf = isSelf;
    }

    @Override
    public void attach(final Context context) {
        super.attach(context);
        // Resolved here because the resources need a context; getHeaderHeight falls back to this
        // value.
        minHeight =  context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder helper, int position, int itemViewType, final AllCommentEntry item) {

        // A null item binds nothing, so the row keeps whatever its views last showed.
        if(item!=null){

            TextView userName = (TextView) helper.getView(R.id.user_name);

            KMImageView userIcon = (KMImageView) helper.getView(R.id.user_icon);
            if(isSelf){
                // getWidth and getHeight are read as the view stands, which is 0 before its first
                // layout.
                userIcon.setImageURI(UserModel.getAvatar(),userIcon.getWidth(),userIcon.getHeight());
            }else {
                userIcon.setImageURI(item.getAvatar(),userIcon.getWidth(),userIcon.getHeight());

            }


            final ImageView vipIcon = (ImageView) helper.getView(R.id.icon_vip);

            final View vipTag = helper.getView(R.id.vip_tag);

            if(isSelf){
                if(UserModel.isVipUser()){
                    vipIcon.setVisibility(View.VISIBLE);
                    vipTag.setVisibility(View.VISIBLE);
                    // A fresh listener is set on each bind; the statistics name is picked from
                    // isSelf when the tap happens, and then the VIP payment screen opens.
                    vipTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(CommentHeaderItem.this.isSelf){
                                CommonMethod.statisticsEvent("mycomment_vip");
                            }else {
                                CommonMethod.statisticsEvent("tacomment_vip");
                            }
                            Router.startVipPay(v.getContext(), "");
                        }
                    });
                }else {
                    vipIcon.setVisibility(View.GONE);
                    vipTag.setVisibility(View.GONE);
                }
            }else {
                if(item.isVip()){
                    vipIcon.setVisibility(View.VISIBLE);
                    vipTag.setVisibility(View.VISIBLE);
                    vipTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(CommentHeaderItem.this.isSelf){
                                CommonMethod.statisticsEvent("mycomment_vip");
                            }else {
                                CommonMethod.statisticsEvent("tacomment_vip");
                            }
                            Router.startVipPay(v.getContext(), "");
                        }
                    });
                }else {
                    vipIcon.setVisibility(View.GONE);
                    vipTag.setVisibility(View.GONE);
                }
            }
            TextView authorView = (TextView) helper.getView(R.id.author_view);

            if(isSelf){
                if(UserModel.getIsAuthor()){
                    authorView.setVisibility(View.VISIBLE);
                }else {
                    authorView.setVisibility(View.GONE);
                }
            }else {
                if(item.isAuthor()){
                    authorView.setVisibility(View.VISIBLE);
                }else {
                    authorView.setVisibility(View.GONE);
                }
            }
            if(isSelf){
                // One profile listener per row view is kept in the row's tag, so later binds reuse
                // it instead of allocating a new one.
                OnClickListener clickListener;
                Object tag = helper.itemView.getTag();
                if(tag instanceof OnClickListener){
                    clickListener = (OnClickListener) tag;
                }else {
                    clickListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.startBaseInfoActivity(v.getContext(),false);
                        }
                    };
                    helper.itemView.setTag(clickListener);
                }

                // Name, avatar and author badge all open the base info screen for the signed-in
                // user.
                userName.setOnClickListener(clickListener);
                userName.setText(UserModel.getNickname());
                userIcon.setOnClickListener(clickListener);
                authorView.setOnClickListener(clickListener);
            }else {
                userName.setText(item.getNickname());
            }

            final TextView noComment = (TextView) helper.getView(R.id.no_comment);
            final View totalLayout = helper.getView(R.id.total_layout);

            // With comments, the header wraps its content; without them, it fills the parent so
            // the no-comment message takes the visible space.
            if(item.isHasComment()){
                noComment.setVisibility(View.GONE);
                totalLayout.setVisibility(View.VISIBLE);
                helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                noComment.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.GONE);
            }
            helper.itemView.invalidate();
            final TextView messageView = (TextView) helper.getView(R.id.message_view);


            // The tip shows only while the preference is true; it defaults to false when never
            // written.
            if(shouldShowMessageTips()){
                messageView.setVisibility(View.VISIBLE);
                final View redPoint = helper.getView(R.id.red_point);
                if(item.isRed()){
                    redPoint.setVisibility(View.VISIBLE);
                }else {
                    redPoint.setVisibility(View.GONE);
                }
                messageView.setText(item.getMessage_content());

                messageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeat taps. The tip and red point are hidden at once, and
                        // one event is logged by the first match of author reply, other reply and
                        // like. The preference is then set to false so later binds keep the tip
                        // hidden, before the message list opens for the current account.
                        if(!CommonMethod.isRapidClick()){
                            messageView.setVisibility(View.GONE);

                            redPoint.setVisibility(View.GONE);
                            if(item.isAuthorReply()){
                                CommonMethod.statisticsEvent("mycomment_messagelist_authorreplies");
                            }else if(item.isOtherReply()){
                                CommonMethod.statisticsEvent("mycomment_messagelist_replies");
                            }else if(item.isLike()){
                                CommonMethod.statisticsEvent("mycomment_messagelist_newlike");
                            }

                            PrefsCacheManager.getInstance().getDefaultPrefs().putBoolean("show_message_tips",false);
                            Router.startMessageListActivity(context, UserModel.getUserAccountID());
                        }
                    }
                });
            }else {
                messageView.setVisibility(View.GONE);
            }

            TextView commentLabel = (TextView) helper.getView(R.id.comment_label);
            if(isSelf){
                commentLabel.setText("我的书评");

            }else {
                commentLabel.setText("TA的书评");

            }
            // The total is passed through formatCappedCount and wrapped as "(N条)".
            helper.setText(R.id.total_view,String.format("(%1s条)", CommentTextFormatter.formatCappedCount(item.getComment_count())));
            // Kept for getHeaderHeight, which measures the most recently bound row.
            this.headerView = helper.itemView;
        }
    }

    private boolean shouldShowMessageTips(){
        return PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("show_message_tips",false);
    }

    public int getHeaderHeight(){
        if(headerView!=null){
            //主动测量布局得到高度
            headerView.measure(
                    View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Measures with no size limit, drops 30dp and keeps the result only if it reaches
            // minHeight. At density 3, a 400px measure gives 400 - 90 = 310, above a 300px
            // minimum; a 350px measure gives 260, so 300 is returned.
            int totalHeight = headerView.getMeasuredHeight() - UiUtils.dpToPx(30);

            if(totalHeight >= minHeight){
                return totalHeight;
            }
        }
        return minHeight;
    }
}
