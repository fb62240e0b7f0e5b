/*
 * Central table of server endpoints: each public static String holds the address of one service
 * action, and the helper classes read it when building a Volley request. ChatDeleteApi uses
 * chatdelete, ChatListApi uses chatlist and CommentApi uses comment. The fields are not final, so
 * assigning one at runtime changes the address used by every later request built from it. Values
 * ending in a slash are prefixes that form a complete address only after a path segment is
 * appended, as ChatDeleteApi does by adding the chat id to chatdelete.
 */
package com.branovel.ProNetwork.vollyhelper;

public class Api {
    /**
     * The first seven entries cover account access. Of these, only resend ends in a slash and so
     * needs a segment appended.
     */
    public static String login = "https://social-app.example/api/login";
    public static String logout = "https://social-app.example/api/logout";
    public static String registration = "https://social-app.example/api/signup";
    public static String confirmationOtp = "https://social-app.example/api/activation";
    public static String forgot = "https://social-app.example/api/forget/password";
    public static String reset = "https://social-app.example/api/password/reset";
    public static String resend = "https://social-app.example/api/resendcode/";
    public static String timeline = "https://social-app.example/api/timeline";
    public static String profile = "https://social-app.example/api/profile/details";
    public static String personaldetails = "https://social-app.example/api/personal/details/update";
    public static String contactdetails = "https://social-app.example/api/contacts/details/update";
    /**
     * Experience and education each have list, store, update and remove addresses, and skill has
     * list, add and remove. The update and remove addresses end in a slash and take a trailing
     * segment; the list, store and add addresses are complete as written.
     */
    public static String experincelist = "https://social-app.example/api/experience/list";
    public static String experinceupdate = "https://social-app.example/api/experience/update/";
    public static String experinceadd = "https://social-app.example/api/experience/store";
    public static String experinceremove = "https://social-app.example/api/experience/remove/";
    public static String skillist = "https://social-app.example/api/skill/list";
    public static String skilladd = "https://social-app.example/api/skill/add";
    public static String skillremove = "https://social-app.example/api/skill/remove/";
    public static String educationlist = "https://social-app.example/api/education/list";
    public static String educationadd = "https://social-app.example/api/education/store";
    public static String educationrupdate = "https://social-app.example/api/education/update/";
    public static String educationremove = "https://social-app.example/api/education/remove/";
    /**
     * Connection addresses: accept, ignore and remove end in a slash and need a segment appended,
     * while the connected, received and sent lists are complete.
     */
    public static String friendlist = "https://social-app.example/api/connection/connected";
    public static String requestrevlist = "https://social-app.example/api/request/receive/connection";
    public static String requestsendlist = "https://social-app.example/api/request/send/connection";
    public static String requestaccept = "https://social-app.example/api/connection/accept/";
    public static String requestcancel = "https://social-app.example/api/connection/ignore/";
    public static String conncetionremove = "https://social-app.example/api/connection/remove/";
    public static String newpost = "https://social-app.example/api/feedpost";
    public static String deletepost = "https://social-app.example/api/postdelete";
    public static String hidepost = "https://social-app.example/api/posthide";
    public static String sharepost = "https://social-app.example/api/postshare";
    public static String likeunlike = "https://social-app.example/api/postlike";
    public static String comment = "https://social-app.example/api/postcomment";
    /**
     * commentlist is a prefix ending in a slash, as are peopleknowremove, chatdelete, msgList,
     * fetchMsg and sendRequest below. comment itself is the complete address that CommentApi posts
     * to.
     */
    public static String commentlist = "https://social-app.example/api/viewcomment/";
    public static String peopleKnow = "https://social-app.example/api/people/you/know";
    public static String peopleknowremove = "https://social-app.example/api/suggestion/remove/";
    public static String feed = "https://social-app.example/api/feed";
    public static String chatlist = "https://social-app.example/api/message/userlist";
    public static String chatdelete = "https://social-app.example/api/message/delete/";
    public static String msgList = "https://social-app.example/api/message/list/";
    public static String sendmsg = "https://social-app.example/api/message/send";
    public static String fetchMsg = "https://social-app.example/api/message/fetch/";
    public static String countrystateList = "https://social-app.example/api/statelist";
    public static String conncetionSearch = "https://social-app.example/api/connection/search";
    public static String sendRequest = "https://social-app.example/api/connection/send/";
    public static String editprofile = "https://social-app.example/api/profile/update";

    public static String skillsearch = "https://social-app.example/api/skill/search";


}
