/*
 * Holds one service project and passes it between Android components as a Parcelable.
 * writeToParcel writes fifteen string fields and then two typed lists, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. The lists nest: list holds
 * ProjectInfo package members and technicians holds Worker objects, whose own project lists hold
 * ProjectInfo again. One parcel can therefore carry a whole tree of projects and technicians.
 */
package com.dorvivex.yh.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A service project. Prices by technician level: primary_* for level "1", middle_* for level "2"
 * (*_oldprice / *_oldcost are the struck-through prices). service_time is in minutes.
 * project_type "2" is a package whose member projects are in list. technicians lists who offers it.
 */
public class ProjectInfo implements Parcelable {
    public String id;
    public String project_name;
    public String project_img;
    public String project_type;
    public String service_time;
    public String primary_cost;
    public String primary_oldcost;
    public String middle_price;
    public String middle_oldprice;
    public String operation_posture;
    public String effect;
    public String population;
    public String project_features;
    public String contraindication;
    public String addservice;
    public List<ProjectInfo> list;
    public List<Worker> technicians;

    public ProjectInfo() {
    }

    protected ProjectInfo(Parcel in) {
        id = in.readString();
        project_name = in.readString();
        project_img = in.readString();
        project_type = in.readString();
        service_time = in.readString();
        primary_cost = in.readString();
        primary_oldcost = in.readString();
        middle_price = in.readString();
        middle_oldprice = in.readString();
        operation_posture = in.readString();
        effect = in.readString();
        population = in.readString();
        project_features = in.readString();
        contraindication = in.readString();
        addservice = in.readString();
        // ProjectInfo.CREATOR rebuilds each member through this same constructor, so nested
        // packages are read recursively. The two lists must stay after the strings and in this
        // order to match writeToParcel.
        list = in.createTypedArrayList(ProjectInfo.CREATOR);
        technicians = in.createTypedArrayList(Worker.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(project_name);
        dest.writeString(project_img);
        dest.writeString(project_type);
        dest.writeString(service_time);
        dest.writeString(primary_cost);
        dest.writeString(primary_oldcost);
        dest.writeString(middle_price);
        dest.writeString(middle_oldprice);
        dest.writeString(operation_posture);
        dest.writeString(effect);
        dest.writeString(population);
        dest.writeString(project_features);
        dest.writeString(contraindication);
        dest.writeString(addservice);
        // A null list is written as a count of -1 and is read back as null, not as an empty list;
        // readers must still check for null.
        dest.writeTypedList(list);
        dest.writeTypedList(technicians);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProjectInfo> CREATOR = new Creator<ProjectInfo>() {
        @Override
        public ProjectInfo createFromParcel(Parcel in) {
            return new ProjectInfo(in);
        }

        @Override
        public ProjectInfo[] newArray(int size) {
            return new ProjectInfo[size];
        }
    };
}
