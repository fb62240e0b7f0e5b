/*
 * Holds one education entry of a profile as eleven strings: record and owner ids, school, course,
 * field, grade, activities, the from and to values and two timestamps. Nothing is parsed or
 * validated; each argument is stored as given and returned unchanged.
 */
package com.branovel.ProNetwork.model;

public class EducationListModel
{
    String id;
    String userid;
    String school;
    String course;
    String field;
    String grade;
    String activites;
    String from;

    /**
     * Also assigns to, create_dt and upadte_dt, which are declared at the bottom of the class;
     * Java resolves fields regardless of where they are declared. With eleven String parameters,
     * only the argument order ties each value to its field.
     */
    public EducationListModel(String id, String userid, String school, String course, String field, String grade, String activites, String from, String to, String create_dt, String upadte_dt) {
        this.id = id;
        this.userid = userid;
        this.school = school;
        this.course = course;
        this.field = field;
        this.grade = grade;
        this.activites = activites;
        this.from = from;
        this.to = to;
        this.create_dt = create_dt;
        this.upadte_dt = upadte_dt;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getSchool() {
        return school;
    }

    public String getCourse() {
        return course;
    }

    public String getField() {
        return field;
    }

    public String getGrade() {
        return grade;
    }

    public String getActivites() {
        return activites;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    public String getUpadte_dt() {
        return upadte_dt;
    }

    String to;

    String create_dt;

    String upadte_dt;
}
