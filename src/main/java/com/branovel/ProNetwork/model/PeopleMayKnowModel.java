/*
 * Holds one suggested person: unique id, picture reference, full name and email, taken by the
 * constructor in that order. It fills fields declared after the getters and checks nothing, so
 * null or empty values pass straight through.
 */
package com.branovel.ProNetwork.model;

public class PeopleMayKnowModel {
    String uniqueId;

    public PeopleMayKnowModel(String uniqueId, String profilePic, String fullname, String email) {
        this.uniqueId = uniqueId;
        this.profilePic = profilePic;
        this.fullname = fullname;
        this.email = email;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    String profilePic;
    String fullname;
    String email;
}
