// Stand-in for com.wafflecopter.multicontactpicker.ContactResult (multicontactpicker, not served here): one picked
// contact: id, display name, phone numbers and e-mails.
package com.wafflecopter.multicontactpicker;

import android.os.Parcel;
import android.os.Parcelable;

import com.wafflecopter.multicontactpicker.RxContacts.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps only id, name, numbers and e-mails, copying the given lists and turning null
 * into empty ones, unlike the library, whose result also holds photo and starred state.
 */
public class ContactResult implements Parcelable {

    private final String contactID;
    private final String displayName;
    private final List<PhoneNumber> phoneNumbers;
    private final List<String> emails;

    public ContactResult(String contactID, String displayName, List<PhoneNumber> phoneNumbers, List<String> emails) {
        this.contactID = contactID;
        this.displayName = displayName;
        this.phoneNumbers = phoneNumbers == null ? new ArrayList<PhoneNumber>() : new ArrayList<>(phoneNumbers);
        this.emails = emails == null ? new ArrayList<String>() : new ArrayList<>(emails);
    }

    protected ContactResult(Parcel in) {
        contactID = in.readString();
        displayName = in.readString();
        phoneNumbers = new ArrayList<>();
        in.readTypedList(phoneNumbers, PhoneNumber.CREATOR);
        emails = new ArrayList<>();
        in.readStringList(emails);
    }

    public String getContactID() {
        return contactID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<String> getEmails() {
        return emails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactID);
        dest.writeString(displayName);
        dest.writeTypedList(phoneNumbers);
        dest.writeStringList(emails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactResult> CREATOR = new Creator<ContactResult>() {
        @Override
        public ContactResult createFromParcel(Parcel in) {
            return new ContactResult(in);
        }

        @Override
        public ContactResult[] newArray(int size) {
            return new ContactResult[size];
        }
    };
}
