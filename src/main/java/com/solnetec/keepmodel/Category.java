package com.solnetec.keepmodel;

/**
 * A catalogue category; Gson writes the fields by these names into the favourites save file.
 */
public final class Category {
    /**
     * Renaming a field changes its key in the favourites save file; files written before would
     * read back with that field null.
     */
    private String id;
    private String name;
    private String image;

    public Category() {
    }

    /**
     * DetailContents builds one from its intent extras, so any of the three may be null when an
     * extra is absent.
     */
    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
