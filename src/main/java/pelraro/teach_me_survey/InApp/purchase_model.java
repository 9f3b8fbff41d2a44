/*
 * Immutable holder for one subscription row's price, name, description and drawable resource id;
 * the constructor sets all four fields, they are read back through getters, and there are no
 * setters.
 */
package pelraro.teach_me_survey.InApp;

/**
 * One row of the subscription list in Billing: price, name, description and a drawable id.
 */
public class purchase_model {
	private String price;
	private String name;
	private String detail;
	private int photo;

	public purchase_model(String price, String name, String detail, int photo) {
		this.price = price;
		this.name = name;
		this.detail = detail;
		this.photo = photo;
	}

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public int getPhoto() {
		return photo;
	}
}
