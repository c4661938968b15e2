/*
 * Holds one company name with its mobile numbers and is kept by @Keep through shrinking. The
 * getter hands back the stored array itself, so callers share it and can change it.
 */
package cn.com.cyvonex.fm.user.bean;

import androidx.annotation.Keep;

@Keep
public class ContactBean {

    private String contactCompany;
    private String[] contactCompanyMobiles;

    public String getContactCompany() {
        return contactCompany;
    }

    public String[] getContactCompanyMobiles() {
        return contactCompanyMobiles;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public void setContactCompanyMobiles(String[] contactCompanyMobiles) {
        this.contactCompanyMobiles = contactCompanyMobiles;
    }

}
