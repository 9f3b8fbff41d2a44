// Plain stand-in for the store's record of a purchase. It carries nothing.
package pelraro.teach_me_survey.InApp;

public class TransactionDetails {
}
