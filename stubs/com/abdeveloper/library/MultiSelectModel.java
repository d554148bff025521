// Stand-in for com.abdeveloper.library.MultiSelectModel (MultiSelectDialog library, not served here): one item of a
// MultiSelectDialog: its id (reported back on submit) and the name shown.
package com.abdeveloper.library;

public class MultiSelectModel {

    private Integer id;
    private String name;
    private boolean isSelected;

    public MultiSelectModel(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
