/*
 * Carries a snapshot of the saved login settings, filled by SessionStore.getSavedSession and
 * passable between components as a Parcelable. writeToParcel and readFromParcel must handle the
 * same six fields in the same order: language, username, password, remember-me value, selected
 * college, actor type.
 */
package com.ats.android.jubail.student.app.data.prefs;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedSession implements Parcelable {

    /**
     * Raw Creator that Android uses to rebuild instances from a parcel and to size arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public SavedSession createFromParcel(Parcel in) {
            return new SavedSession(in);
        }

        @Override
        public SavedSession[] newArray(int size) {
            return new SavedSession[size];
        }

    };

    /**
     * Same code as the stored "language" key; ApplicationRoot treats 1 as Arabic and every other
     * value as English.
     */
    private int language;

    /**
     * getSavedSession fills 0 here when nothing is saved, whereas SessionStore.getSelectedCollege
     * falls back to 1.
     */
    private int selectedCollege;

    private String username;

    private String password;

    /**
     * getSavedSession fills this with 0 when no type is saved, a code no ActorType uses, while
     * SessionStore.getActorType falls back to 1.
     */
    private int actorType;

    private String rememberMe;

    public SavedSession() {
    }

    public SavedSession(Parcel source) {
        readFromParcel(source);
    }

    public int getActorType() {
        return this.actorType;
    }

    public void setActorType(int actorType) {
        this.actorType = actorType;
    }

    /**
     * Zero, since the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel _aParcel) {

        this.language = _aParcel.readByte();
        this.username = _aParcel.readString();
        this.password = _aParcel.readString();
        this.rememberMe = _aParcel.readString();
        this.selectedCollege = _aParcel.readByte();
        this.actorType = _aParcel.readByte();
    }

    public void setPassword(String password) {

        this.password = password;
    }

    public int getLanguage() {

        return this.language;
    }

    public void setLanguage(int language) {

        this.language = language;
    }

    public void setRememberMe(String rememberMe) {

        this.rememberMe = rememberMe;
    }

    public String getPassword() {

        return this.password;
    }

    public void setSelectedCollege(int selectedCollege) {

        this.selectedCollege = selectedCollege;
    }

    public void setUsername(String username) {

        this.username = username;
    }

    public String getRememberMe() {

        return this.rememberMe;
    }

    public int getSelectedCollege() {

        return this.selectedCollege;
    }

    public String getUsername() {

        return this.username;
    }

    @Override
    public void writeToParcel(Parcel dest, int f) {

        dest.writeInt(this.getLanguage());
        dest.writeString(this.getUsername());
        dest.writeString(this.getPassword());
        dest.writeString(this.getRememberMe());
        dest.writeInt(this.getSelectedCollege());
        dest.writeInt(this.getActorType());
    }
}
