/*
 * Holds an immutable postal and email contact record: seven required values (two address lines,
 * city, state text, zip, a Country and an email string), plus an optional USState and an optional
 * list of TelephoneAttributes. Values are gathered on the mutable Builder obtained from builder().
 * build() rejects any required value left null and passes all values to the package-private
 * constructor, which stores the references in final fields read back through accessors.
 */
package type;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class PatientContactAttributes {

  /**
   * address1 of PatientContactAttributes
   */
  @Nonnull
  private final String address1;

  /**
   * address2 of PatientContactAttributes
   */
  @Nonnull
  private final String address2;

  /**
   * city of PatientContactAttributes
   */
  @Nonnull
  private final String city;

  /**
   * state of PatientContactAttributes
   */
  @Nonnull
  private final String state;

  /**
   * for_showing_state_of_us_schema of PatientContactAttributes
   */
  @Nullable
  private final USState for_showing_state_of_us_schema;

  /**
   * zip of PatientContactAttributes
   */
  @Nonnull
  private final String zip;

  /**
   * country of PatientContactAttributes
   */
  @Nonnull
  private final Country country;

  /**
   * email of PatientContactAttributes
   */
  @Nonnull
  private final String email;

  /**
   * telephones of PatientContactAttributes
   */
  @Nullable
  private final java.util.List<TelephoneAttributes> telephones;

  /**
   * Reachable only inside the package; it stores each reference without checks, so the null rules
   * live in Builder.build().
   */
  PatientContactAttributes(@Nonnull final String address1,
                           @Nonnull final String address2,
                           @Nonnull final String city,
                           @Nonnull final String state,
                           @Nullable final USState for_showing_state_of_us_schema,
                           @Nonnull final String zip,
                           @Nonnull final Country country,
                           @Nonnull final String email,
                           @Nullable final java.util.List<TelephoneAttributes> telephones) {

    this.address1 = address1;
    this.address2 = address2;
    this.city = city;
    // The free-text state and the USState for_showing_state_of_us_schema are kept side by side
    // with no check that they agree; either can be set without the other, and the enum may be null
    // while state is required.
    this.state = state;
    this.for_showing_state_of_us_schema = for_showing_state_of_us_schema;
    this.zip = zip;
    this.country = country;
    this.email = email;
    // Keeps the caller's list reference, so later edits to that list show through telephones().
    this.telephones = telephones;
  }

  /**
   * @return address1
   */
  @Nonnull public String address1() {
    return this.address1;
  }

  /**
   * @return address2
   */
  @Nonnull public String address2() {
    return this.address2;
  }

  /**
   * @return city
   */
  @Nonnull public String city() {
    return this.city;
  }

  /**
   * @return state
   */
  @Nonnull public String state() {
    return this.state;
  }

  /**
   * @return for_showing_state_of_us_schema
   */
  @Nullable public USState for_showing_state_of_us_schema() {
    return this.for_showing_state_of_us_schema;
  }

  /**
   * @return zip
   */
  @Nonnull public String zip() {
    return this.zip;
  }

  /**
   * @return country
   */
  @Nonnull public Country country() {
    return this.country;
  }

  /**
   * @return email
   */
  @Nonnull public String email() {
    return this.email;
  }

  /**
   * @return telephones
   */
  @Nullable public java.util.List<TelephoneAttributes> telephones() {
    return this.telephones;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and reusable; each build() call reads the current field values, so one builder can
   * produce several records that differ only in the setters called in between.
   */
  public static final class Builder {
    @Nonnull private String address1;
    @Nonnull private String address2;
    @Nonnull private String city;
    @Nonnull private Country country;
    @Nonnull private String email;
    @Nullable private USState for_showing_state_of_us_schema;
    @Nonnull private String state;
    @Nullable private java.util.List<TelephoneAttributes> telephones;
    @Nonnull private String zip;

    Builder() {
    }

    /**
     * Like every setter here, it overwrites any earlier value, accepts null without complaint and
     * returns this for chaining.
     */
    public Builder address1(@Nonnull String address1) {
      this.address1 = address1;
      return this;
    }

    public Builder address2(@Nonnull String address2) {
      this.address2 = address2;
      return this;
    }

    public Builder city(@Nonnull String city) {
      this.city = city;
      return this;
    }

    public Builder state(@Nonnull String state) {
      this.state = state;
      return this;
    }

    public Builder for_showing_state_of_us_schema(@Nullable USState
                                                  for_showing_state_of_us_schema) {
      this.for_showing_state_of_us_schema = for_showing_state_of_us_schema;
      return this;
    }

    public Builder zip(@Nonnull String zip) {
      this.zip = zip;
      return this;
    }

    public Builder country(@Nonnull Country country) {
      this.country = country;
      return this;
    }

    public Builder email(@Nonnull String email) {
      this.email = email;
      return this;
    }

    public Builder telephones(@Nullable java.util.List<TelephoneAttributes> telephones) {
      this.telephones = telephones;
      return this;
    }

    /**
     * Checks the seven required values in declaration order and throws IllegalStateException for
     * the first null found; with zip and email both unset, the message is about zip. Only null is
     * rejected, so an empty address2 is accepted.
     */
    public PatientContactAttributes build() {
      if (this.address1 == null) {
        throw new IllegalStateException("address1 can't be null");
      }

      if (this.address2 == null) {
        throw new IllegalStateException("address2 can't be null");
      }

      if (this.city == null) {
        throw new IllegalStateException("city can't be null");
      }

      if (this.state == null) {
        throw new IllegalStateException("state can't be null");
      }

      if (this.zip == null) {
        throw new IllegalStateException("zip can't be null");
      }

      if (this.country == null) {
        throw new IllegalStateException("country can't be null");
      }

      if (this.email == null) {
        throw new IllegalStateException("email can't be null");
      }

      // Arguments must line up with the constructor's order; the first, second, third, fourth,
      // sixth and eighth parameters are all Strings, so a mix-up would compile silently.
      return new PatientContactAttributes(this.address1 , this.address2 , this.city , this.state , this.for_showing_state_of_us_schema , this.zip , this.country , this.email , this.telephones);
    }
  }
}
