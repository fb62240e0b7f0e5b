/*
 * Holds one skill entry: id, skill text, and creation and update timestamps, all as strings. The
 * fields skills, create_dt and update_dt are declared after the constructor that assigns them,
 * which Java permits.
 */
package com.branovel.ProNetwork.model;

public class SkillListModel {
    String id;

    public String getId() {
        return id;
    }

    public String getSkills() {
        return skills;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    public String getUpdate_dt() {
        return update_dt;
    }

    public SkillListModel(String id, String skills, String create_dt, String update_dt) {
        this.id = id;
        this.skills = skills;
        this.create_dt = create_dt;
        this.update_dt = update_dt;
    }

    String skills;
    String create_dt;

    String update_dt;



}
