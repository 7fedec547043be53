/*
 * Five marital states; Java allows the comma after the last constant.
 */
package type;

public enum MaritalStatus {
	Single, Married, Other, Widow, Divorced,
}
