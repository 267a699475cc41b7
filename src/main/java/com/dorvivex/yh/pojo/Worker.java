/*
 * Holds one technician and passes it between Android components as a Parcelable. writeToParcel
 * writes nineteen string fields and then the project list, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order. project holds ProjectInfo objects, which
 * hold Worker lists of their own, so the two classes parcel into each other.
 */
package com.dorvivex.yh.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A technician. level "1" junior, "2" middle; praise is the rating mark (a whole number);
 * sevice is "服务过" when the user was served by this technician before; sort is the ranking
 * place and account_balance the amount shown on the ranking list. project lists the projects
 * the technician offers.
 */
public class Worker implements Parcelable {
    public String id;
    public String technician_name;
    public String myphoto;
    public String sex;
    public String card;
    public String level;
    public String praise;
    public String order_num;
    public String av_price;
    public String district;
    public String qualification;
    public String qualification_img;
    public String health_certificate_num;
    public String health_certificate_img;
    public String working_life;
    public String describe;
    public String sevice;
    public String sort;
    public String account_balance;
    public List<ProjectInfo> project;

    public Worker() {
    }

    /**
     * Parcel stores values without names, so a new field must be added at the same place here and
     * in writeToParcel; otherwise every later field is read from the wrong slot.
     */
    protected Worker(Parcel in) {
        id = in.readString();
        technician_name = in.readString();
        myphoto = in.readString();
        sex = in.readString();
        card = in.readString();
        level = in.readString();
        praise = in.readString();
        order_num = in.readString();
        av_price = in.readString();
        district = in.readString();
        qualification = in.readString();
        qualification_img = in.readString();
        health_certificate_num = in.readString();
        health_certificate_img = in.readString();
        working_life = in.readString();
        describe = in.readString();
        sevice = in.readString();
        sort = in.readString();
        account_balance = in.readString();
        // Read last, as writeToParcel writes it. ProjectInfo.CREATOR calls back into
        // Worker.CREATOR for each project's technicians, so every nesting level is written out in
        // full.
        project = in.createTypedArrayList(ProjectInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(technician_name);
        dest.writeString(myphoto);
        dest.writeString(sex);
        dest.writeString(card);
        dest.writeString(level);
        dest.writeString(praise);
        dest.writeString(order_num);
        dest.writeString(av_price);
        dest.writeString(district);
        dest.writeString(qualification);
        dest.writeString(qualification_img);
        dest.writeString(health_certificate_num);
        dest.writeString(health_certificate_img);
        dest.writeString(working_life);
        dest.writeString(describe);
        dest.writeString(sevice);
        dest.writeString(sort);
        dest.writeString(account_balance);
        // A null project list is written as a count of -1 and comes back as null.
        dest.writeTypedList(project);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Worker> CREATOR = new Creator<Worker>() {
        @Override
        public Worker createFromParcel(Parcel in) {
            return new Worker(in);
        }

        @Override
        public Worker[] newArray(int size) {
            return new Worker[size];
        }
    };
}
