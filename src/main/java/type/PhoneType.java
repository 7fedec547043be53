/*
 * Four phone kinds that a TelephoneAttributes entry may carry.
 */
package type;

public enum PhoneType {
  Home,
  Work,
  Cell,
  Secondary
}
