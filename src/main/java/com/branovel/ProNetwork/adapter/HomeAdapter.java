/*
 * Feeds a RecyclerView with timeline posts, turning each FeedTimelineModel into one of five card
 * layouts: plain text, image, YouTube video, article, or a share that embeds another post.
 * getItemViewType picks the layout from the share flag and post type, onCreateViewHolder inflates
 * it, and HomeViewHolder looks up only that layout's views. onBindViewHolder fills the views and
 * wires taps on the author name, like, comment, share and the options menu. A like reply updates
 * the row, the per-position likelist map and the model through keepLike. Hide and delete ask for
 * confirmation, call their API, and on success remove the model from the list the caller passed
 * in, then redraw every row.
 */
package com.branovel.ProNetwork.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.ProNetwork.R;
import com.branovel.ProNetwork.acitivty.CommentActivity;
import com.branovel.ProNetwork.acitivty.PeopleProfileActivity;
import com.branovel.ProNetwork.acitivty.ShareActivity;
import com.branovel.ProNetwork.acitivty.UserProfileActivity;
import com.branovel.ProNetwork.helper.FontTextViewBold;
import com.branovel.ProNetwork.helper.SessionManager;
import com.branovel.ProNetwork.model.FeedTimelineModel;
import com.branovel.ProNetwork.vollyhelper.DeletePostApi;
import com.branovel.ProNetwork.vollyhelper.HideApi;
import com.branovel.ProNetwork.vollyhelper.LikeUnlikeApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.models.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The adapter reports arrayList.size() as its item count and reads every row straight from that
 * list by position. Rows are therefore only as current as the list and the last notify call. The
 * one mutation made here is removing a post after a successful hide or delete.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    /**
     * Holds the same list object the caller passed to the constructor, with no copy. Removals made
     * here change the caller's list as well, and every position a listener captured indexes into
     * this list.
     */
    ArrayList<FeedTimelineModel> arrayList;
    /**
     * Used for Glide requests, toasts, resources, starting activities and building confirmation
     * dialogs. An AlertDialog needs a window to attach to, so this must be an Activity context. A
     * plain application context fails when the dialog is shown.
     */
    Context context;
    /**
     * Created once in the constructor. It supplies the session token sent with every API call, the
     * numeric user id used for the delete-menu and like checks, and the unique id used to tell the
     * viewer's own profile from someone else's.
     */
    SessionManager sessionManager;
    // Like state (1 = liked) per adapter position
    HashMap<Integer, Integer> likelist = new HashMap<>();
    /**
     * Passed unchanged as the player-type argument of every initPlayer call, for both plain video
     * cards and videos embedded in shared posts.
     */
    private int playerType = 1;
    /**
     * Handed to the YouTube player library on each initPlayer call along with the image loader.
     * The same fragment is used for every video row in the list.
     */
    private Fragment fragment;
    /**
     * Supplies images the YouTube player view asks for, through Picasso. Each image is resized to
     * the requested size and center-cropped so it fills the given ImageView. The callback receives
     * height before width, and resize takes width first, which is why the arguments appear swapped
     * on the call.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(ImageView imageView, String url, int height, int width) {
            Picasso.with(imageView.getContext()).load(url).resize(width, height).centerCrop().into(imageView);
        }
    };

    /**
     * Stores the references without copying them and builds one SessionManager from the same
     * context. Every row then reads the viewer's token and ids from it.
     */
    public HomeAdapter(Context context, ArrayList<FeedTimelineModel> arrayList, Fragment fragment) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragment = fragment;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_cardview, parent, false);
                return new HomeViewHolder(view, viewType);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cardview, parent, false);
                return new HomeViewHolder(view, viewType);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_cardview, parent, false);
                return new HomeViewHolder(view, viewType);
            }
            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_cardview, parent, false);
                return new HomeViewHolder(view, viewType);
            }
            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_cardview, parent, false);
                return new HomeViewHolder(view, viewType);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_cardview, parent, false);
                return new HomeViewHolder(view, viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
        // Kept final so the nested callbacks can use it. Hide and delete remove this exact object
        // from the list rather than an index, which still finds the right post even after earlier
        // rows have been removed.
        final FeedTimelineModel model = arrayList.get(position);
        // Every bind overwrites this position's entry from the model's getLIKE(), which a like
        // callback keeps up to date, so a rebound row shows the latest state. getLIKE()
        // must be a decimal integer string, or parseInt throws and the bind fails.
        likelist.put(position, Integer.parseInt(arrayList.get(position).getLIKE()));
        // Prints the whole position-to-state map on every bind, which on Android goes to the log
        // output.
        System.out.println(likelist.toString());
        // The holder's type is the value getItemViewType gave for this position, because
        // RecyclerView only reuses holders whose type matches. Each case can therefore rely on the
        // fields that the holder's constructor set for that type.
        switch (holder.getItemViewType()) {
            case 0: {
                // Loads the author's picture into the small avatar, circle-cropped.
                // Glide.with(context) ties the request to the context's lifecycle, so it stops
                // when the context is destroyed.
                Glide.with(context).load(arrayList.get(position).getUser_pic())
                        .apply(new RequestOptions().circleCrop())
                        .into(holder.text_profilepic);
                holder.text_name.setText(arrayList.get(position).getUser_name());
                // The header line joins the post's status and time with " - ", so a status
                // "Public" and time "2h" show as "Public - 2h".
                holder.text_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_time());
                holder.text_main.setText(arrayList.get(position).getPost_text());
                // Shows the counts exactly as the model's strings hold them. Nothing is parsed
                // here, so this line never throws on odd values; the like reply parses them later.
                holder.text_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                // Tapping the author's name opens a profile. The viewer's own posts go to
                // UserProfileActivity, and anyone else's go to PeopleProfileActivity with that
                // author's unique id.
                holder.text_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The comparison is case-insensitive and is called on the post's id. That
                        // id must be non-null, or the tap throws a NullPointerException.
                        if (arrayList.get(position).getUser_unique_id().equalsIgnoreCase(sessionManager.getUniqId())) {
                            Intent intent = new Intent(context, UserProfileActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PeopleProfileActivity.class);
                            intent.putExtra("uniqueid", arrayList.get(position).getUser_unique_id());
                            context.startActivity(intent);
                        }
                    }
                });
                // The entry was written a few lines above from getLIKE(), so the filled icon shows
                // exactly when the model says 1. Any other value, such as 0, shows the blank icon.
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                // Each tap creates a new LikeUnlikeApi and sends the token, the post id, the post
                // owner's id and the viewer's id. The reply's likestate is taken as the new state
                // whatever the tap intended, so the server decides whether this was a like or an
                // unlike.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String likestate) {
                                // These debug prints parse TOTAL_LIKES. A non-numeric count
                                // therefore throws here, before the map, text or model are
                                // touched.
                                System.out.println(likestate +"like");
                                System.out.println(Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())+1);
                                System.out.println(Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())-1);
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                // The map is updated first, but the icon is only set at the end of
                                // the callback from this entry. likestate must parse as an
                                // integer, or the callback throws at this point.
                                likelist.put(position,Integer.parseInt(likestate));

                                // The count is always worked out from the model's values,
                                // getTOTAL_LIKES() and getLIKE(), never from the text
                                // on screen, so repeated taps don't drift. With TOTAL_LIKES "5"
                                // and LIKE "0", a like shows 6 and an unlike shows 5 again. With
                                // TOTAL_LIKES "5" and LIKE "1", an unlike shows 4 and a like shows
                                // 5 again.
                                if (Integer.parseInt(likestate)==1){
                                    // The reply matches what the model already holds, so as far as
                                    // this row can tell nothing changed, and the stored total is
                                    // shown unchanged. For example, TOTAL_LIKES "7" with LIKE "1"
                                    // and a reply of "1" still shows 7.
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        holder.text_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())+1;
                                        holder.text_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }else {
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())-1;
                                        holder.text_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        holder.text_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }

                                // Runs after the text is built, so the text reads the values from
                                // before the reply. Both paths reach the same number: with
                                // TOTAL_LIKES "5", LIKE "0" and a reply of "1", the text shows 6
                                // and keepLike stores 5 + 1 − 0 = 6 with LIKE "1".
                                keepLike(model, likestate);

                                // Reads the entry written at the start of the callback, so the
                                // icon follows the server's likestate and not the tap. A reply of
                                // 0 always leaves the blank icon.
                                if (likelist.get(position)==1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            // A failed or server-failed like only shows the message. The map, the
                            // model and the row keep their previous state, so the count and icon
                            // stay as they were before the tap.
                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), arrayList.get(position).getUser_id(), sessionManager.getId());
                    }
                });
                // Opens the comment screen with the post id under "uniqueid" and the post owner's
                // id under "postuserid". These keys differ from the profile screen, where
                // "uniqueid" carries a user's unique id.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("uniqueid", arrayList.get(position).getPost_id());
                        intent.putExtra("postuserid", arrayList.get(position).getUser_id());
                        context.startActivity(intent);
                    }
                });
                // A text post is reshared with isshare false and its body under "text". The image,
                // video and article cards send their own extra keys instead.
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("postid", arrayList.get(position).getPost_id());
                        intent.putExtra("userpic", arrayList.get(position).getUser_pic());
                        intent.putExtra("fullname", arrayList.get(position).getUser_name());
                        intent.putExtra("date", arrayList.get(position).getPost_time());
                        intent.putExtra("isshare", false);
                        intent.putExtra("status", arrayList.get(position).getPost_type());
                        intent.putExtra("text", arrayList.get(position).getPost_text());
                        context.startActivity(intent);
                    }
                });
                // The options menu is built fresh on every tap from R.menu.optionfeed. Its items
                // are therefore reset each time, and the delete item's visibility is decided again
                // from the current viewer.
                holder.iv_text_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Anchored to the tapped options icon, so the popup opens next to the card
                        // it acts on.
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        popupMenu.inflate(R.menu.optionfeed);
                        // Delete stays visible only when the viewer's id matches the post's user
                        // id, compared case-insensitively. Hide is offered on every post, the
                        // viewer's own included.
                        if (!sessionManager.getId().equalsIgnoreCase(arrayList.get(position).getUser_id())) {
                            popupMenu.getMenu().findItem(R.id.ic_delete).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Only hide and delete are handled. Any other item in the menu
                                // falls through the switch and does nothing.
                                switch (menuItem.getItemId()) {
                                    case R.id.ic_hide: {
                                        // One listener serves both dialog buttons and branches on
                                        // which, so the Yes and No paths share this object.
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // The request is sent only after Yes is pressed.
                                                        // AlertDialog closes itself when a button is
                                                        // clicked, so the dialog is already gone while the
                                                        // request runs.
                                                        new HideApi(context, new HideApi.onHideListener() {
                                                            @Override
                                                            public void onHideSuccess(String msg) {
                                                                // Removes the object captured at bind time and
                                                                // redraws every row. The full redraw also rebinds
                                                                // shifted rows, which rewrites their likelist
                                                                // entries for their new positions.
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            // Both failure callbacks are empty. A failed hide
                                                            // shows nothing to the user, and the post stays in
                                                            // the list.
                                                            @Override
                                                            public void onHideFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onHideServerFailed(String msg) {

                                                            }
                                                        }).hidepost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    // No leaves the post untouched and sends no request.
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        // The same "Are you sure?" prompt guards both hide and
                                        // delete. Only the listener decides which API runs on Yes.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                    case R.id.ic_delete: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        new DeletePostApi(context, new DeletePostApi.onDeletePostListener() {
                                                            @Override
                                                            public void onDeletePostSuccess(String msg) {
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDeletePostFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onDeletePostServerFailed(String msg) {

                                                            }
                                                        }).deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                }
                                // Returning false reports the item click as not consumed. The
                                // popup still closes after the click.
                                return false;
                            }
                        });
                        // Aligns the popup to the anchor's right edge, because the options icon
                        // sits at the card's right.
                        popupMenu.setGravity(Gravity.RIGHT);
                        popupMenu.show();
                    }
                });
                break;
            }
            // The image card binds like the text card, plus a second Glide request that loads the
            // post image at full frame, with no crop transform.
            case 1: {
                Glide.with(context).load(arrayList.get(position).getUser_pic())
                        .apply(new RequestOptions().circleCrop())
                        .into(holder.image_profilepic);
                Glide.with(context).load(arrayList.get(position).getPost_image()).into(holder.image_image);
                holder.image_name.setText(arrayList.get(position).getUser_name());
                holder.image_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_time());
                holder.image_text.setText(arrayList.get(position).getPost_text());
                holder.image_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                holder.image_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrayList.get(position).getUser_unique_id().equalsIgnoreCase(sessionManager.getUniqId())) {
                            Intent intent = new Intent(context, UserProfileActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PeopleProfileActivity.class);
                            intent.putExtra("uniqueid", arrayList.get(position).getUser_unique_id());
                            context.startActivity(intent);
                        }
                    }
                });
                // Same rule as the text card: the filled icon only when the entry just written
                // from getLIKE() equals 1.
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The image card's like flow matches the text card's but leaves out the
                        // debug prints. A non-numeric TOTAL_LIKES therefore first throws in the
                        // count branches below rather than earlier.
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String likestate) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                // Updated before the count text, and read again at the end of the
                                // callback to pick the icon.
                                likelist.put(position,Integer.parseInt(likestate));

                                if (Integer.parseInt(likestate)==1){
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        holder.image_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())+1;
                                        holder.image_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }else {
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())-1;
                                        holder.image_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        holder.image_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }

                                // Stores the new total and state in the model, so scrolling away
                                // and back rebinds this card with the reply's numbers rather than
                                // the ones first loaded.
                                keepLike(model, likestate);

                                if (likelist.get(position)==1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            // Failures only show a toast. likelist and the model keep their old
                            // values, so the icon is not changed.
                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), arrayList.get(position).getUser_id(), sessionManager.getId());
                    }
                });
                // Same extras as the other cards: the post id as "uniqueid" and the owner's id as
                // "postuserid".
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("uniqueid", arrayList.get(position).getPost_id());
                        intent.putExtra("postuserid", arrayList.get(position).getUser_id());
                        context.startActivity(intent);
                    }
                });
                // For an image post the body goes under "maintext" and the image URL under
                // "shareimage", with isshare false because the post itself is being shared.
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("postid", arrayList.get(position).getPost_id());
                        intent.putExtra("userpic", arrayList.get(position).getUser_pic());
                        intent.putExtra("fullname", arrayList.get(position).getUser_name());
                        intent.putExtra("date", arrayList.get(position).getPost_time());
                        intent.putExtra("isshare", false);
                        intent.putExtra("status", arrayList.get(position).getPost_type());
                        intent.putExtra("maintext", arrayList.get(position).getPost_text());
                        intent.putExtra("shareimage", arrayList.get(position).getPost_image());
                        context.startActivity(intent);
                    }
                });
                // Same menu flow as the text card. Only the owner sees delete, and both actions
                // confirm before calling the server.
                holder.iv_image_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        popupMenu.inflate(R.menu.optionfeed);
                        if (!sessionManager.getId().equalsIgnoreCase(arrayList.get(position).getUser_id())) {
                            popupMenu.getMenu().findItem(R.id.ic_delete).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.ic_hide: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // On Yes, asks the server to hide this post for the
                                                        // session. The row is dropped only in the success
                                                        // callback.
                                                        new HideApi(context, new HideApi.onHideListener() {
                                                            @Override
                                                            public void onHideSuccess(String msg) {
                                                                // Removal is by object, not index, so it still finds
                                                                // this post if earlier rows were removed after the
                                                                // bind.
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onHideFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onHideServerFailed(String msg) {

                                                            }
                                                        }).hidepost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        // Both buttons use the listener above. Closing the dialog
                                        // any other way, such as with Back, sends nothing.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                    case R.id.ic_delete: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Delete is reachable only when the menu showed it,
                                                        // which means only on the viewer's own posts.
                                                        new DeletePostApi(context, new DeletePostApi.onDeletePostListener() {
                                                            @Override
                                                            public void onDeletePostSuccess(String msg) {
                                                                // After a successful delete the list shrinks by one
                                                                // and every row is rebound. That keeps getItemCount
                                                                // and the positions used by likelist and the
                                                                // listeners in line with the list.
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDeletePostFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onDeletePostServerFailed(String msg) {

                                                            }
                                                        }).deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                }
                                // As in the other cards, no item click is reported as consumed.
                                return false;
                            }
                        });
                        popupMenu.setGravity(Gravity.RIGHT);
                        popupMenu.show();
                    }
                });
                break;
            }
            // The video card shows text and counts like the others and replaces the image with an
            // inline YouTube player when the post's URL holds a video id.
            case 2: {
                Glide.with(context).load(arrayList.get(position).getUser_pic())
                        .apply(new RequestOptions().circleCrop())
                        .into(holder.video_profilepic);
                holder.video_name.setText(arrayList.get(position).getUser_name());
                holder.video_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_time());
                holder.video_text.setText(arrayList.get(position).getPost_text());
                holder.video_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                // Null when the URL matches none of the YouTube forms extractYTId accepts.
                // getPost_video() must not be null, because the regex matcher throws on a null
                // input.
                String videoId = extractYTId(arrayList.get(position).getPost_video());
                // The player is set up only when the URL yields an id; otherwise it is hidden, so a
                // recycled row shows no earlier post's video.
                holder.playerView.setVisibility(videoId != null ? View.VISIBLE : View.GONE);
                // Sets up the player with a string resource, the extracted id, a fixed player page
                // URL, playerType, no listener, the adapter's fragment and the Picasso image
                // loader. It runs on every bind, so a recycled row is pointed at this post's
                // video.
                if (videoId != null) {
                    holder.playerView.initPlayer(context.getResources().getString(R.string.googple_youtubeplayer_key), videoId,
                            "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                            playerType, null, fragment, imageLoader);
                }

                holder.video_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrayList.get(position).getUser_unique_id().equalsIgnoreCase(sessionManager.getUniqId())) {
                            Intent intent = new Intent(context, UserProfileActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PeopleProfileActivity.class);
                            intent.putExtra("uniqueid", arrayList.get(position).getUser_unique_id());
                            context.startActivity(intent);
                        }
                    }
                });
                // The icon comes from the map entry written at the top of the bind, which matches
                // the model's getLIKE().
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                // The video card's like flow is the same: send the request, and on success adjust
                // the count from the model's pre-reply values, then store the reply.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String likestate) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                // Must be written before the final icon check, which reads this
                                // entry rather than likestate.
                                likelist.put(position,Integer.parseInt(likestate));

                                if (Integer.parseInt(likestate)==1){
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        holder.video_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())+1;
                                        holder.video_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }else {
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())-1;
                                        holder.video_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        holder.video_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }

                                // With TOTAL_LIKES "3", LIKE "1" and a reply of "0", the text
                                // shows 2 and the model becomes "2" and "0". A later bind
                                // therefore shows 2 with the blank icon.
                                keepLike(model, likestate);

                                if (likelist.get(position)==1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }

                            }

                            // Only the message is shown. The count line keeps whatever the last
                            // bind or successful reply wrote.
                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), arrayList.get(position).getUser_id(), sessionManager.getId());
                    }
                });
                // Opens the same comment screen as every card, keyed by post id and owner id.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("uniqueid", arrayList.get(position).getPost_id());
                        intent.putExtra("postuserid", arrayList.get(position).getUser_id());
                        context.startActivity(intent);
                    }
                });
                // For a video post the body goes under "maintext" and the raw video URL under
                // "video". ShareActivity receives the URL, not the extracted id.
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("postid", arrayList.get(position).getPost_id());
                        intent.putExtra("userpic", arrayList.get(position).getUser_pic());
                        intent.putExtra("fullname", arrayList.get(position).getUser_name());
                        intent.putExtra("date", arrayList.get(position).getPost_time());
                        intent.putExtra("isshare", false);
                        intent.putExtra("status", arrayList.get(position).getPost_type());
                        intent.putExtra("maintext", arrayList.get(position).getPost_text());
                        intent.putExtra("video", arrayList.get(position).getPost_video());
                        context.startActivity(intent);
                    }
                });
                // The video card's options menu follows the same hide and delete steps as the
                // others.
                holder.iv_video_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        popupMenu.inflate(R.menu.optionfeed);
                        // The owner check compares the numeric session id with the post's user id,
                        // not the unique id used for profiles.
                        if (!sessionManager.getId().equalsIgnoreCase(arrayList.get(position).getUser_id())) {
                            popupMenu.getMenu().findItem(R.id.ic_delete).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.ic_hide: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // On Yes, hides the post through the server. A
                                                        // failure leaves the card in place without any
                                                        // message.
                                                        new HideApi(context, new HideApi.onHideListener() {
                                                            @Override
                                                            public void onHideSuccess(String msg) {
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onHideFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onHideServerFailed(String msg) {

                                                            }
                                                        }).hidepost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                    case R.id.ic_delete: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Sends the delete with the session token and this
                                                        // row's post id.
                                                        new DeletePostApi(context, new DeletePostApi.onDeletePostListener() {
                                                            @Override
                                                            public void onDeletePostSuccess(String msg) {
                                                                // Drops the captured model and rebinds the whole
                                                                // list so positions shift down by one after this
                                                                // card.
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDeletePostFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onDeletePostServerFailed(String msg) {

                                                            }
                                                        }).deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                }
                                // Returns false as in the other menus. Other menu items are
                                // ignored.
                                return false;
                            }
                        });
                        popupMenu.setGravity(Gravity.RIGHT);
                        popupMenu.show();
                    }
                });
                break;
            }
            // The article card shows a title, description and image instead of a post body. Like,
            // comment, share and menu behave as on the other cards.
            case 3: {
                Glide.with(context).load(arrayList.get(position).getUser_pic())
                        .apply(new RequestOptions().circleCrop())
                        .into(holder.article_profilepic);
                // Loads the article's image with no transform, so the layout decides how it is
                // scaled.
                Glide.with(context).load(arrayList.get(position).getArticle_image()).into(holder.article_image);
                holder.article_name.setText(arrayList.get(position).getUser_name());
                holder.article_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_time());
                // Title and description come from the article fields. getPost_text() is not shown
                // on this card.
                holder.article_title.setText(arrayList.get(position).getArticle_title());
                holder.article_des.setText(arrayList.get(position).getArticle_description());
                holder.article_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                holder.article_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrayList.get(position).getUser_unique_id().equalsIgnoreCase(sessionManager.getUniqId())) {
                            Intent intent = new Intent(context, UserProfileActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PeopleProfileActivity.class);
                            intent.putExtra("uniqueid", arrayList.get(position).getUser_unique_id());
                            context.startActivity(intent);
                        }
                    }
                });
                // The icon shows the liked drawable only when this position's entry equals 1.
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                // The article like follows the same reply-driven update as the other cards. All
                // count text is derived from the model's stored strings.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String likestate) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                // A reply of "1" or "0" is stored as is. Any other integer is
                                // stored too and counts as not liked in the icon check.
                                likelist.put(position,Integer.parseInt(likestate));

                                if (Integer.parseInt(likestate)==1){
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        holder.article_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())+1;
                                        holder.article_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }else {
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())-1;
                                        holder.article_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        holder.article_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }

                                // keepLike adds the reply and subtracts the old state. With
                                // TOTAL_LIKES "10", LIKE "0" and a reply of "0", the total stays
                                // 10 + 0 − 0 = 10.
                                keepLike(model, likestate);

                                if (likelist.get(position)==1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            // Like failures only show the message. Nothing in the row changes.
                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), arrayList.get(position).getUser_id(), sessionManager.getId());
                    }
                });
                // Comment navigation is the same for every card type.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("uniqueid", arrayList.get(position).getPost_id());
                        intent.putExtra("postuserid", arrayList.get(position).getUser_id());
                        context.startActivity(intent);
                    }
                });
                // An article share sends the image, title and description under their own keys and
                // no body text. The status extra carries the article's post type.
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("postid", arrayList.get(position).getPost_id());
                        intent.putExtra("userpic", arrayList.get(position).getUser_pic());
                        intent.putExtra("fullname", arrayList.get(position).getUser_name());
                        intent.putExtra("date", arrayList.get(position).getPost_time());
                        intent.putExtra("isshare", false);
                        intent.putExtra("status", arrayList.get(position).getPost_type());
                        intent.putExtra("articleimage", arrayList.get(position).getArticle_image());
                        intent.putExtra("articletitle", arrayList.get(position).getArticle_title());
                        intent.putExtra("articledes", arrayList.get(position).getArticle_description());
                        context.startActivity(intent);
                    }
                });
                // Menu setup as on the other cards: build from the menu resource, hide delete for
                // non-owners, then confirm the chosen action.
                holder.iv_article_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        popupMenu.inflate(R.menu.optionfeed);
                        // Non-owners still see hide. Only delete depends on ownership.
                        if (!sessionManager.getId().equalsIgnoreCase(arrayList.get(position).getUser_id())) {
                            popupMenu.getMenu().findItem(R.id.ic_delete).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.ic_hide: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // The hide request runs only after Yes. Its success
                                                        // handler is the only place this card is removed.
                                                        new HideApi(context, new HideApi.onHideListener() {
                                                            @Override
                                                            public void onHideSuccess(String msg) {
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onHideFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onHideServerFailed(String msg) {

                                                            }
                                                        }).hidepost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                    case R.id.ic_delete: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // The delete request is sent with the session token
                                                        // and the post's id. The row stays until the server
                                                        // reports success.
                                                        new DeletePostApi(context, new DeletePostApi.onDeletePostListener() {
                                                            @Override
                                                            public void onDeletePostSuccess(String msg) {
                                                                // Removal by the captured object keeps the right
                                                                // post targeted even if the list shifted since this
                                                                // card was bound.
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDeletePostFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onDeletePostServerFailed(String msg) {

                                                            }
                                                        }).deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                }
                                // False return as in the other menus. The popup still closes after
                                // the click.
                                return false;
                            }
                        });
                        popupMenu.setGravity(Gravity.RIGHT);
                        popupMenu.show();
                    }
                });
                break;
            }
            // A share card shows the sharer's header and text above an embedded copy of the shared
            // post. The embedded part's media depends on getPost_type(), which for a share row
            // describes the shared post.
            case 4: {
                Glide.with(context).load(arrayList.get(position).getUser_pic())
                        .apply(new RequestOptions().circleCrop())
                        .into(holder.post_share_profilepic);
                // The top name is the sharer. The next line puts the original author's name beside
                // it.
                holder.post_share_name.setText(arrayList.get(position).getUser_name());
                holder.post_share_postname.setText(arrayList.get(position).getShared_userName());
                holder.post_share_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_time());
                holder.post_share_maintext.setText(arrayList.get(position).getPost_text());
                // The embedded post's header repeats the original author's name, with the original
                // author's picture loaded below.
                holder.post_sharepost_name.setText(arrayList.get(position).getShared_userName());
                Glide.with(context).load(arrayList.get(position).getShared_userPic())
                        .apply(new RequestOptions().circleCrop())
                        .into(holder.post_sharepost_profilepic);
                // The embedded body is the shared text, while the sharer's own words come from
                // getPost_text() above.
                holder.post_sharepost_text.setText(arrayList.get(position).getShared_text());

                // Exactly one media area is shown per type: none for 0, image for 1, video for 2,
                // article for 3. A type outside 0–3 runs none of these branches, so the areas keep
                // whatever visibility the recycled holder had.
                if (Integer.parseInt(arrayList.get(position).getPost_type()) == 0) {
                    holder.post_sharepost_image.setVisibility(View.GONE);
                    holder.post_sharepost_video.setVisibility(View.GONE);
                    holder.post_sharepost_article.setVisibility(View.GONE);
                } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 1) {
                    holder.post_sharepost_image.setVisibility(View.VISIBLE);
                    holder.post_sharepost_video.setVisibility(View.GONE);
                    holder.post_sharepost_article.setVisibility(View.GONE);
                    // The embedded image uses the post's image field and is only loaded when the
                    // type is 1.
                    Glide.with(context).load(arrayList.get(position).getPost_image()).into(holder.post_sharepost_image);
                } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 2) {
                    holder.post_sharepost_image.setVisibility(View.GONE);
                    holder.post_sharepost_video.setVisibility(View.VISIBLE);
                    holder.post_sharepost_article.setVisibility(View.GONE);

                    // The embedded video goes through the same id extraction as a video card. The
                    // post's video URL must not be null here either.
                    String videoId = extractYTId(arrayList.get(position).getPost_video());
                    // This overrides the VISIBLE set just above, so a URL with no id hides the
                    // embedded player.
                    holder.post_sharepost_video.setVisibility(videoId != null ? View.VISIBLE : View.GONE);
                    if (videoId != null) {
                        holder.post_sharepost_video.initPlayer(context.getResources().getString(R.string.googple_youtubeplayer_key), videoId,
                                "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                                playerType, null, fragment, imageLoader);
                    }
                } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 3) {
                    // The article area is a single container, so one visibility call shows or
                    // hides its image, title and description together.
                    holder.post_sharepost_image.setVisibility(View.GONE);
                    holder.post_sharepost_video.setVisibility(View.GONE);
                    holder.post_sharepost_article.setVisibility(View.VISIBLE);
                    // Fills the embedded article's image, title and description from the same
                    // article fields the article card uses.
                    Glide.with(context).load(arrayList.get(position).getArticle_image())
                            .into(holder.post_sharepost_articleimg);
                    holder.post_sharepost_articletitle.setText(arrayList.get(position).getArticle_title());
                    holder.post_sharepost_articledes.setText(arrayList.get(position).getArticle_description());
                }
                // The counts belong to the share row itself, not to the shared post.
                holder.post_share_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                // Tapping the sharer's name opens the sharer's profile. The embedded author's name
                // has no listener here.
                holder.post_share_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrayList.get(position).getUser_unique_id().equalsIgnoreCase(sessionManager.getUniqId())) {
                            Intent intent = new Intent(context, UserProfileActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PeopleProfileActivity.class);
                            intent.putExtra("uniqueid", arrayList.get(position).getUser_unique_id());
                            context.startActivity(intent);
                        }
                    }
                });
                // The share card's like icon follows this row's own LIKE value through the map,
                // like every other card.
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                // Liking a share sends this row's post id and owner, so the like applies to the
                // share row.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String likestate) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                // Stored under this row's position. A redraw after a removal
                                // rewrites it from the model of whichever post then sits here.
                                likelist.put(position,Integer.parseInt(likestate));

                                if (Integer.parseInt(likestate)==1){
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        holder.post_share_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())+1;
                                        holder.post_share_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }else {
                                    if (Integer.parseInt(arrayList.get(position).getLIKE())==1){
                                        int like = Integer.parseInt(arrayList.get(position).getTOTAL_LIKES())-1;
                                        holder.post_share_likecomment.setText(like + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }else{
                                        holder.post_share_likecomment.setText(arrayList.get(position).getTOTAL_LIKES() + " Likes | " + arrayList.get(position).getTOTAL_COMMENT() + " Comments");
                                    }
                                }

                                // After this the share row's model carries the reply's state and
                                // total, so later binds and later replies start from the new
                                // values.
                                keepLike(model, likestate);

                                if (likelist.get(position)==1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_appcolor));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            // The share card handles like failures the same way: a message only,
                            // with no state change.
                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), arrayList.get(position).getUser_id(), sessionManager.getId());
                    }
                });
                // Comments on a share row are keyed by the share row's own post id and owner.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("uniqueid", arrayList.get(position).getPost_id());
                        intent.putExtra("postuserid", arrayList.get(position).getUser_id());
                        context.startActivity(intent);
                    }
                });
                // Resharing a share row sends the sharer's picture and name with isshare true, and
                // adds media extras chosen by the embedded post's type.
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("postid", arrayList.get(position).getPost_id());
                        intent.putExtra("userpic", arrayList.get(position).getUser_pic());
                        intent.putExtra("fullname", arrayList.get(position).getUser_name());
                        intent.putExtra("date", arrayList.get(position).getPost_time());
                        // For a share, isshare is true and the extras below follow the embedded
                        // post's type. Type 0 sends only the text, which ShareActivity reads under
                        // "text" for type 0 and under "maintext" for types 1 and 2.
                        intent.putExtra("isshare", true);
                        // The status extra is the embedded post's type, which tells the receiving
                        // screen which extras to expect.
                        intent.putExtra("status", arrayList.get(position).getPost_type());
                        // The body is sent under both keys so either reading path finds it.
                        intent.putExtra("text", arrayList.get(position).getPost_text());
                        intent.putExtra("maintext", arrayList.get(position).getPost_text());
                        // Type 0 sends no media extra. Types 1, 2 and 3 add the image, the video
                        // URL or the article fields, and any other type adds none.
                        if (Integer.parseInt(arrayList.get(position).getPost_type()) == 1) {
                            intent.putExtra("shareimage", arrayList.get(position).getPost_image());
                        } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 2) {
                            intent.putExtra("video", arrayList.get(position).getPost_video());
                        } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 3) {
                            intent.putExtra("articleimage", arrayList.get(position).getArticle_image());
                            intent.putExtra("articletitle", arrayList.get(position).getArticle_title());
                            intent.putExtra("articledes", arrayList.get(position).getArticle_description());
                        }
                        context.startActivity(intent);
                    }
                });
                // The share card's menu applies the same owner check and confirm-then-call steps
                // to the share row itself.
                holder.iv_share_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        popupMenu.inflate(R.menu.optionfeed);
                        // Ownership here means the viewer made the share, not that they wrote the
                        // embedded post.
                        if (!sessionManager.getId().equalsIgnoreCase(arrayList.get(position).getUser_id())) {
                            popupMenu.getMenu().findItem(R.id.ic_delete).setVisible(false);
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.ic_hide: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Hiding a share hides the share row's post id, not
                                                        // the embedded post.
                                                        new HideApi(context, new HideApi.onHideListener() {
                                                            @Override
                                                            public void onHideSuccess(String msg) {
                                                                // Removes the share row's model and rebinds the
                                                                // list. Any other row that shares the same original
                                                                // post is not touched.
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onHideFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onHideServerFailed(String msg) {

                                                            }
                                                        }).hidepost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                    case R.id.ic_delete: {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Deleting uses the share row's post id and is only
                                                        // offered to the sharer.
                                                        new DeletePostApi(context, new DeletePostApi.onDeletePostListener() {
                                                            @Override
                                                            public void onDeletePostSuccess(String msg) {
                                                                // As with hide, the row disappears only once the
                                                                // server reports success.
                                                                arrayList.remove(model);
                                                                notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDeletePostFailed(String msg) {

                                                            }

                                                            @Override
                                                            public void onDeletePostServerFailed(String msg) {

                                                            }
                                                        }).deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;
                                    }
                                }
                                // Returns false like every other options menu here.
                                return false;
                            }
                        });
                        popupMenu.setGravity(Gravity.RIGHT);
                        popupMenu.show();
                    }
                });
                break;
            }
        }
    }

    /** The model keeps a like reply's state and count, so the row shows them again when it is bound again. */
    private static void keepLike(FeedTimelineModel model, String likestate) {
        // New total = old total + reply − old state. With "5", LIKE "0" and a reply of "1" it
        // becomes 6; with "6", LIKE "1" and a reply of "1" it stays 6. All three strings must be
        // integers, or parseInt throws before either setter runs, leaving the model unchanged.
        model.setTOTAL_LIKES(String.valueOf(Integer.parseInt(model.getTOTAL_LIKES()) + Integer.parseInt(likestate) - Integer.parseInt(model.getLIKE())));
        model.setLIKE(likestate);
    }

    @Override
    public int getItemCount() {
        // Always the live size of the shared list, so it drops by one right after a successful
        // hide or delete.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The share flag wins over the type, so a share of an image post is type 4, not 1. Its
        // post type then only picks the embedded media.
        if (arrayList.get(position).isIsshare()) {
            return 4;
        }
        // Post types "0" to "3" map to the same view type. Each branch parses the string again,
        // and a non-integer string throws NumberFormatException.
        if (Integer.parseInt(arrayList.get(position).getPost_type()) == 0) {
            return 0;
        } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 1) {
            return 1;
        } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 2) {
            return 2;
        } else if (Integer.parseInt(arrayList.get(position).getPost_type()) == 3) {
            return 3;
        }
        // Any other integer type, such as "7", falls back to the text card.
        return 0;
    }

    /**
     * One holder class serves all five layouts. The constructor fills only the fields for its view
     * type and leaves the rest null, so bind code must only touch the fields of the matching type.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        private String currentVideoId;
        private FontTextViewBold txt_name;

        private ImageView text_profilepic;
        private TextView text_name, text_date, text_main, text_likecomment;
        /**
         * Shared across all types: every constructor branch points iv_sharelike, ly_like,
         * ly_comment and ly_share at that layout's own ids. This lets the like icon code in each
         * bind case use the same field names.
         */
        private ImageView iv_sharelike;
        private LinearLayout ly_like;
        private ImageView iv_text_option;
        private LinearLayout ly_comment, ly_share;

        private ImageView image_profilepic;
        private TextView image_name, image_date, image_text;
        private ImageView image_image;
        private TextView image_likecomment;
        private ImageView iv_image_option;

        private ImageView video_profilepic;
        private TextView video_name, video_date, video_text;
        /**
         * Present only in video cards. The share layout's embedded player is a separate field.
         */
        private YouTubePlayerView playerView;
        private TextView video_likecomment;
        private ImageView iv_video_option;

        private ImageView article_profilepic;
        private TextView article_name, article_date;
        private ImageView article_image;
        private TextView article_title, article_des;
        private TextView article_likecomment;
        private ImageView iv_article_option;

        private ImageView post_share_profilepic;
        private TextView post_share_name, post_share_postname, post_share_date, post_share_maintext;
        private ImageView post_sharepost_profilepic;
        private TextView post_sharepost_name, post_sharepost_text;
        private ImageView post_sharepost_image;
        /**
         * The share layout's own player, set up only when the embedded post is type 2 with a
         * usable URL.
         */
        private YouTubePlayerView post_sharepost_video;
        /**
         * Container for the embedded article's image, title and description. Its visibility
         * toggles all three together.
         */
        private RelativeLayout post_sharepost_article;
        private ImageView post_sharepost_articleimg;
        private TextView post_sharepost_articletitle, post_sharepost_articledes;
        private TextView post_share_likecomment;
        private ImageView iv_share_option;

        /**
         * viewType comes from onCreateViewHolder. It picks which group of view ids is searched
         * in itemView.
         */
        public HomeViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // The number matches the layout onCreateViewHolder inflated. The branches look up ids
            // that exist in that layout only.
            if (viewType == 0) {
                text_profilepic = itemView.findViewById(R.id.post_text_profilePic);
                text_name = itemView.findViewById(R.id.post_text_name);
                text_date = itemView.findViewById(R.id.post_text_date);
                text_main = itemView.findViewById(R.id.post_text_main);
                text_likecomment = itemView.findViewById(R.id.post_text_likecomment);
                // The like icon and button ids differ per layout, for example iv_textlike here and
                // iv_imagelike in the image card, but land in the same two fields.
                iv_sharelike = itemView.findViewById(R.id.iv_textlike);
                ly_like = itemView.findViewById(R.id.ly_textlike);
                iv_text_option = itemView.findViewById(R.id.iv_text_option);
                ly_comment = itemView.findViewById(R.id.lv_comment);
                ly_share = itemView.findViewById(R.id.ly_share);

            } else if (viewType == 1) {
                image_profilepic = itemView.findViewById(R.id.post_image_profilepic);
                image_name = itemView.findViewById(R.id.post_image_name);
                image_date = itemView.findViewById(R.id.post_image_date);
                image_text = itemView.findViewById(R.id.post_image_text);
                image_image = itemView.findViewById(R.id.post_image_image);
                image_likecomment = itemView.findViewById(R.id.post_image_likecomment);
                iv_sharelike = itemView.findViewById(R.id.iv_imagelike);
                ly_like = itemView.findViewById(R.id.ly_imagelike);
                iv_image_option = itemView.findViewById(R.id.iv_image_option);
                ly_share = itemView.findViewById(R.id.ly_image_share);
                ly_comment = itemView.findViewById(R.id.ly_image_comment);

            } else if (viewType == 2) {
                video_profilepic = itemView.findViewById(R.id.post_video_profilepic);
                video_name = itemView.findViewById(R.id.post_video_name);
                video_date = itemView.findViewById(R.id.post_video_date);
                video_text = itemView.findViewById(R.id.post_video_text);
                playerView = itemView.findViewById(R.id.post_video_video);
                video_likecomment = itemView.findViewById(R.id.post_video_likecomment);
                iv_sharelike = itemView.findViewById(R.id.iv_videolike);
                ly_like = itemView.findViewById(R.id.ly_videolike);
                iv_video_option = itemView.findViewById(R.id.iv_video_option);
                ly_share = itemView.findViewById(R.id.ly_video_share);
                ly_comment = itemView.findViewById(R.id.ly_video_comment);

            } else if (viewType == 3) {
                article_profilepic = itemView.findViewById(R.id.post_article_profilepic);
                article_name = itemView.findViewById(R.id.post_article_name);
                article_date = itemView.findViewById(R.id.post_article_date);
                article_image = itemView.findViewById(R.id.post_article_image);
                article_title = itemView.findViewById(R.id.post_article_title);
                article_des = itemView.findViewById(R.id.post_article_des);
                article_likecomment = itemView.findViewById(R.id.post_article_likecomment);
                iv_sharelike = itemView.findViewById(R.id.iv_articlelike);
                ly_like = itemView.findViewById(R.id.ly_articlelike);
                iv_article_option = itemView.findViewById(R.id.iv_article_option);
                ly_share = itemView.findViewById(R.id.ly_article_share);
                ly_comment = itemView.findViewById(R.id.ly_article_comment);

            } else if (viewType == 4) {
                post_share_profilepic = itemView.findViewById(R.id.post_share_profilepic);
                post_share_name = itemView.findViewById(R.id.post_share_name);
                post_share_postname = itemView.findViewById(R.id.post_share_postname);
                post_share_date = itemView.findViewById(R.id.post_share_date);
                post_share_maintext = itemView.findViewById(R.id.post_share_maintext);
                post_sharepost_profilepic = itemView.findViewById(R.id.post_sharepost_profilePic);
                post_sharepost_name = itemView.findViewById(R.id.post_sharepost_name);
                post_sharepost_text = itemView.findViewById(R.id.post_sharepost_text);
                post_sharepost_image = itemView.findViewById(R.id.post_sharepost_image);
                post_sharepost_video = itemView.findViewById(R.id.post_sharepost_video);
                post_sharepost_article = itemView.findViewById(R.id.post_sharepost_article);
                post_sharepost_articleimg = itemView.findViewById(R.id.post_share_articleimage);
                post_sharepost_articletitle = itemView.findViewById(R.id.post_share_articletitle);
                post_sharepost_articledes = itemView.findViewById(R.id.post_share_articledes);
                post_share_likecomment = itemView.findViewById(R.id.post_share_likecomment);
                // In the share layout the common like, comment and share fields point at the
                // share-specific ids, so the shared bind code works on this card too.
                iv_sharelike = itemView.findViewById(R.id.iv_sharelike);
                ly_like = itemView.findViewById(R.id.ly_sharelike);
                iv_share_option = itemView.findViewById(R.id.iv_share_option);
                ly_comment = itemView.findViewById(R.id.ly_share_comment);
                ly_share = itemView.findViewById(R.id.ly_share_share);
            }
        }
    }

    // Returns the YouTube video id found in the URL, or null if it doesn't match
    public static String extractYTId(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE);
        // The matcher needs a non-null string, so a null URL throws here instead of returning
        // null.
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            // Group 1 is the text captured after the marker. It can be empty when the marker ends
            // the URL, and that empty string is still returned rather than null.
            vId = matcher.group(1);
        }
        return vId;
    }
}
