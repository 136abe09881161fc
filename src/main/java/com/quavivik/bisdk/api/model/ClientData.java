/*
 * Holds thirteen client attributes that Gson reads and writes under the short keys c0 to c9 and ca
 * to cc, the same strings as the KEY_ constants in DataKeys. Every field is a String except cb,
 * which is a primitive long. Because the class implements Serializable, Java serialization uses
 * the Java field names, so the short keys apply only to Gson.
 */
package com.quavivik.bisdk.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientData implements Serializable
{
    @SerializedName("c0")
    private String clientField0;
    @SerializedName("c1")
    private String clientField1;
    @SerializedName("c2")
    private String clientField2;
    @SerializedName("c3")
    private String clientField3;
    @SerializedName("c4")
    private String clientField4;
    @SerializedName("c5")
    private String clientField5;
    @SerializedName("c6")
    private String clientField6;
    @SerializedName("c7")
    private String clientField7;
    @SerializedName("c8")
    private String clientField8;
    @SerializedName("c9")
    private String clientField9;
    /**
     * After c9 the keys continue with letters: clientField10 is "ca", clientField11 "cb" and
     * clientField12 "cc".
     */
    @SerializedName("ca")
    private String clientField10;
    /**
     * The only primitive field: it reads 0 when never set or when the key is missing from parsed
     * JSON, while the String fields read null.
     */
    @SerializedName("cb")
    private long clientField11;
    @SerializedName("cc")
    private String clientField12;

    public String getClientField0() {
        return clientField0;
    }

    public void setClientField0(String clientField0) {
        this.clientField0 = clientField0;
    }

    public String getClientField1() {
        return clientField1;
    }

    public void setClientField1(String clientField1) {
        this.clientField1 = clientField1;
    }

    public String getClientField2() {
        return clientField2;
    }

    public void setClientField2(String clientField2) {
        this.clientField2 = clientField2;
    }

    public String getClientField3() {
        return clientField3;
    }

    public void setClientField3(String clientField3) {
        this.clientField3 = clientField3;
    }

    public String getClientField4() {
        return clientField4;
    }

    public void setClientField4(String clientField4) {
        this.clientField4 = clientField4;
    }

    public String getClientField5() {
        return clientField5;
    }

    public void setClientField5(String clientField5) {
        this.clientField5 = clientField5;
    }

    public String getClientField6() {
        return clientField6;
    }

    public void setClientField6(String clientField6) {
        this.clientField6 = clientField6;
    }

    public String getClientField7() {
        return clientField7;
    }

    public void setClientField7(String clientField7) {
        this.clientField7 = clientField7;
    }

    public String getClientField8() {
        return clientField8;
    }

    public void setClientField8(String clientField8) {
        this.clientField8 = clientField8;
    }

    public String getClientField9() {
        return clientField9;
    }

    public void setClientField9(String clientField9) {
        this.clientField9 = clientField9;
    }

    public String getClientField10() {
        return clientField10;
    }

    public void setClientField10(String clientField10) {
        this.clientField10 = clientField10;
    }

    /**
     * Returns 0, not null, for an unset value, so callers cannot tell an unset value from an
     * explicit 0.
     */
    public long getClientField11() {
        return clientField11;
    }

    public void setClientField11(long clientField11) {
        this.clientField11 = clientField11;
    }

    public String getClientField12() {
        return clientField12;
    }

    public void setClientField12(String clientField12) {
        this.clientField12 = clientField12;
    }

}
