package com.wellaro.wobai.bean;

/**
 * One feedback type. checked is the user's choice on the form and is not read from the server.
 */
public class Data {
    private String form_id;
    private String name;
    private transient boolean checked;

    public String getForm_id() {
        return form_id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
