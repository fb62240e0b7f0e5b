/*
 * Holds one skill's id and text, set only in the constructor and exposed through getters.
 */
package com.branovel.ProNetwork.model;

public class SkillSearchModel {
    String id;
    String skill;

    public SkillSearchModel(String id, String skill) {
        this.id = id;
        this.skill = skill;
    }

    public String getId() {
        return id;
    }

    public String getSkill() {
        return skill;
    }
}
