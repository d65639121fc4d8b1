/*
 * Maps each content kind to its lowercase string name and back; the reverse lookup scans the
 * constants in declaration order.
 */
package cn.com.pc.recommend.starter.parent.common;

public enum ContentType {

    ARTICLE("article"),
    VIDEO("video");

    private final String name;

    ContentType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // null for a name that no type has
    public static ContentType getSourceByName(String name) {
        for (ContentType type : values()) {
            // The constant's name is the receiver, so a null argument fails to match rather than
            // throwing.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }

}
