/*
 * Holds one connection-search result: first name, user name, last name, email, unique id and
 * picture reference, each stored as given and returned by its own getter.
 */
package com.branovel.ProNetwork.model;

public class SearchConnModel {
    String firstname;
    String username;
    String lastname;
    String email;
    String uniqueid;
    String profilepic;

    /**
     * The user name sits between first and last name in the parameter list. With six String
     * parameters, passing the names in display order would compile but store the user name as the
     * last name.
     */
    public SearchConnModel(String firstname, String username, String lastname, String email, String uniqueid, String profilepic) {
        this.firstname = firstname;
        this.username = username;
        this.lastname = lastname;
        this.email = email;
        this.uniqueid = uniqueid;
        this.profilepic = profilepic;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getUsername() {
        return username;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getUniqueid() {
        return uniqueid;
    }

    public String getProfilepic() {
        return profilepic;
    }
}
