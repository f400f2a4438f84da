/*
 * Plain data holder for one list entry, with a black background and gray text by default.
 */
package mm.purchasesdk.ui;

public class ItemView {

    public int backgroundColor = 0xFF000000;
    public String mValue;
    public String subtitle;
    public int textColor = 0xFF818181;
    public String title;
    public String key;
    public String label;
}
