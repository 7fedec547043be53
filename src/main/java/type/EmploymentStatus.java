/*
 * Four employment states; Java allows the comma after the last constant.
 */
package type;

public enum EmploymentStatus {
	Employed, FullTimeStudent, PartTimeStudent, NotApplicable,
}
