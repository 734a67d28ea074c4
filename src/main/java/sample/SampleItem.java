/*
 * Plain record for one sample entry, filled from a semicolon-separated string by deserialize and
 * read through its getters.
 */
package sample;

import com.bumptech.glide.CommonHelpers;

public final class SampleItem {
    public String sampleName;
    public String author;
    public String category;
    /**
     * format starts at 1, favorite at false and note empty until deserialize overwrites them.
     */
    public int format = 1;
    public int height;
    public int width;
    public int colorCount;
    public String imagePath;
    public float scale;
    public boolean favorite = false;
    public String note = "";

    public final void deserialize(String str) {
        // String.split drops trailing empty strings, so a line whose last fields are empty, such
        // as one with an empty note, gives fewer than 11 parts and is rejected.
        String[] parts = str.split(";");

        // a serialized sample has exactly 11 fields separated by ';'
        if (parts.length != 11) {
            CommonHelpers.logError("Sample", "serializedString is not split to 9 parts : ".concat(str));
            throw new RuntimeException();
        }
        // Fields are assigned in order, so a failure partway keeps the earlier values. For
        // example, a width of "abc" throws after sampleName, format, author and category are
        // already set.
        try {
            this.sampleName = parts[0];
            this.format = Integer.parseInt(parts[1]);
            this.author = parts[2];
            this.category = parts[3];
            this.width = Integer.parseInt(parts[4]);
            this.height = Integer.parseInt(parts[5]);
            this.colorCount = Integer.parseInt(parts[6]);
            this.imagePath = parts[7];
            this.scale = Float.valueOf(parts[8]);
            // Only the exact lowercase text true makes the item a favorite; any other value gives
            // false.
            this.favorite = "true".equals(parts[9]);
            this.note = parts[10];
        } catch (Exception e) {
            CommonHelpers.logError("Sample", "Wrong serialized data ! : " + e.getMessage() + " by " + str);
            throw new RuntimeException();
        }
    }

    public final String getNote() {
        return this.note;
    }

    public final String getSampleName() {
        return this.sampleName;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }
}
