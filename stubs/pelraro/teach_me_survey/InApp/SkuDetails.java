// Plain stand-in for the store's listing of a product. Only what Billing reads is kept.
package pelraro.teach_me_survey.InApp;

public class SkuDetails {

    public final String productId;
    public final String title;
    public final String priceText;
    public final String description;

    public SkuDetails(String productId, String title, String priceText, String description) {
        this.productId = productId;
        this.title = title;
        this.priceText = priceText;
        this.description = description;
    }
}
