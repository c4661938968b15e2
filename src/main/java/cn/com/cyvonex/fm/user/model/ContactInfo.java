/*
 * Holds one contact as a mutable bean: name, job and birthday strings, a numeric user id, and
 * arrays of mobiles, emails and social accounts. toString gives a readable dump of most of these
 * fields.
 */
package cn.com.cyvonex.fm.user.model;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class ContactInfo {

	private String contactId;
	private long userId;
	private String contactName;
	private String companyJob;
	private String birthday;
	/**
	 * Array fields are stored and returned by reference, so callers share the same array and can
	 * change it.
	 */
	private String[] contactMobiles;
	private String[] emails;
	private String[] socialAccounts;

	/**
	 * Leaves every field at its default: null references, and 0 for userId.
	 */
	public ContactInfo() {
	}

    public String getBirthday() {
        return birthday;
    }

    public String getCompanyJob() {
        return companyJob;
    }

    public String getContactId() {
        return contactId;
    }

    public String[] getContactMobiles() {
        return contactMobiles;
    }

    public String getContactName() {
        return contactName;
    }

    public String[] getEmails() {
        return emails;
    }

    public String[] getSocialAccounts() {
        return socialAccounts;
    }

    public long getUserId() {
        return userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompanyJob(String companyJob) {
        this.companyJob = companyJob;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactMobiles(String[] contactMobiles) {
        this.contactMobiles = contactMobiles;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmails(String[] emails) {
        this.emails = emails;
    }

    public void setSocialAccounts(String[] socialAccounts) {
        this.socialAccounts = socialAccounts;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
    @Override
	public String toString() {
		// Arrays.toString prints a null array as null and any other as [a, b]. contactId is left
		// out, and userId is printed inside quotes even though it is numeric.
		return "ContactInfo{" +
				"userId=\'" + userId + '\'' +
				", contactMobiles=" + Arrays.toString(contactMobiles) +
				", contactName='" + contactName + '\'' +
				", companyJob='" + companyJob + '\'' +
				", emails=" + Arrays.toString(emails) +
				", birthday='" + birthday + '\'' +
				", socialAccounts=" + Arrays.toString(socialAccounts) +
				'}';
	}
}
