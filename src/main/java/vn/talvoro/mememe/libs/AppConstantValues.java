/*
 * Shared int and String constants: five request codes (1 to 5), a separate picker id, key strings,
 * JSON cache file names and folder path fragments.
 */
package vn.talvoro.mememe.libs;

public class AppConstantValues {

	// Camera/gallery request type
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_ADDSTICKER_GALLERY = 0x3;
    public static final int REQUEST_CODE_ADDSTICKER_TAKE_PICTURE = 0x4;
    public static final int REQUEST_CODE_EDITIMAGE = 0x5;
	public static final int DATE_PICKER_ID = 1111;
	public static final String DATA = "DATA";
	public static final String TYPE = "TYPE";
	public static final String PATHIMAGE = "PATHIMAGE";
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	public static final String MYPHOTOCACHE = "MYPHOTOCACHE.Json";

	/**
	 * The string value, not the constant name, is the literal file name, so it must stay
	 * byte-for-byte as written to match the same name elsewhere.
	 */
	public static final String MYMEMECACHE = "MYMEMECAHCE.Json";

	public static final String LASTUPDATEIMAGES = "LASTUPDATEIMAGES";
	/**
	 * Values beginning with "/" are path fragments meant to be appended straight onto a base
	 * directory string without adding a separator.
	 */
	public static final String MYPHOTOIMAGE = "/MYPHOTOIMAGE";
    public static final String MYPHOTOIMAGETHUM = "/Thumb/MYPHOTOIMAGE";

	public static final String PHOTOCACHE = "PHOTOCACHE.Json";

    public static final String Background = "/Background";
    public static final String Created = "/Created";
    public static final String Download = "/Download";
    public static final String Sticker = "/Sticker";
    public static final String ThumbCreated = "/Thumb/Created";
    /**
     * Unlike the neighbouring folder fragments, this value has no leading slash.
     */
    public static final String Index = "index";

	public static final String IMAGE_ARRAY = "IMAGE_ARRAY";
	public static final String IMAGE_OBJECT = "IMAGE_OBJECT";
	public static final String FIRST_INSTALL = "FIRST_INSTALL";

}
