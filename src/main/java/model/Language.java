/*
 * Plain mutable holder for one language option, filled through setters and read through getters.
 * No field is checked, so an unset name or code stays null and an unset flag stays 0.
 */
package model;

/** One entry of the language screen: flag drawable, English name, name in its own script, code. */
public class Language {
    private int flag;
    private String name;
    private String nameInText;
    private String code;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameInText() {
        return nameInText;
    }

    public void setNameInText(String nameInText) {
        this.nameInText = nameInText;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
