/*
 * Holds one contact's name, company, email, gender, relationship, address, country and telephone
 * list in final fields, filled in only through the nested Builder. Callers get a Builder from
 * builder(), set values with chained setters that each return the same builder, and then call
 * build, which passes the current values to the constructor. gender and relation are required, and
 * build throws IllegalStateException if either is still null; every other field may stay null. The
 * telephones list is stored by reference as passed in.
 */
package type;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ContactAttributes {
  @Nullable
  private final String first_name;

  @Nullable
  private final String last_name;

  @Nullable
  private final String middle_name;

  @Nullable
  private final String suffix;

  @Nullable
  private final String company;

  @Nullable
  private final String email;

  @Nonnull
  private final String gender;

  @Nonnull
  private final RelationshipType relation;

  @Nullable
  private final String address1;

  @Nullable
  private final String address2;

  @Nullable
  private final String city;

  @Nullable
  private final String state;

  /**
   * Holds a USState next to the free-text state field; the two are set separately, and nothing
   * here keeps them in agreement.
   */
  @Nullable
  private final USState for_showing_state_of_us_schema;

  @Nullable
  private final String zip;

  @Nullable
  private final Country country;

  /**
   * Stored as passed; it may be null or empty.
   */
  @Nullable
  private final List<TelephoneAttributes> telephones;

  /**
   * The constructor is package-private, so outside code must go through Builder. It stores the
   * arguments without checking them and leaves the gender and relation checks to build.
   */
  ContactAttributes(@Nullable String first_name, @Nullable String last_name,
      @Nullable String middle_name, @Nullable String suffix, @Nullable String company,
      @Nullable String email, @Nonnull String gender, @Nonnull RelationshipType relation,
      @Nullable String address1, @Nullable String address2, @Nullable String city,
      @Nullable String state, @Nullable USState for_showing_state_of_us_schema,
      @Nullable String zip, @Nullable Country country,
      @Nullable List<TelephoneAttributes> telephones) {
    this.first_name = first_name;
    this.last_name = last_name;
    this.middle_name = middle_name;
    this.suffix = suffix;
    this.company = company;
    this.email = email;
    this.gender = gender;
    this.relation = relation;
    this.address1 = address1;
    this.address2 = address2;
    this.city = city;
    this.state = state;
    this.for_showing_state_of_us_schema = for_showing_state_of_us_schema;
    this.zip = zip;
    this.country = country;
    this.telephones = telephones;
  }

  @Nullable
  public String first_name() {
    return first_name;
  }

  @Nullable
  public String last_name() {
    return last_name;
  }

  @Nullable
  public String middle_name() {
    return middle_name;
  }

  @Nullable
  public String suffix() {
    return suffix;
  }

  @Nullable
  public String company() {
    return company;
  }

  @Nullable
  public String email() {
    return email;
  }

  @Nonnull
  public String gender() {
    return gender;
  }

  @Nonnull
  public RelationshipType relation() {
    return relation;
  }

  @Nullable
  public String address1() {
    return address1;
  }

  @Nullable
  public String address2() {
    return address2;
  }

  @Nullable
  public String city() {
    return city;
  }

  @Nullable
  public String state() {
    return state;
  }

  @Nullable
  public USState for_showing_state_of_us_schema() {
    return for_showing_state_of_us_schema;
  }

  @Nullable
  public String zip() {
    return zip;
  }

  @Nullable
  public Country country() {
    return country;
  }

  @Nullable
  public List<TelephoneAttributes> telephones() {
    return telephones;
  }

  /**
   * Each call returns a new Builder with every field null.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nullable
    private String first_name;

    @Nullable
    private String last_name;

    @Nullable
    private String middle_name;

    @Nullable
    private String suffix;

    @Nullable
    private String company;

    @Nullable
    private String email;

    @Nonnull
    private String gender;

    @Nonnull
    private RelationshipType relation;

    @Nullable
    private String address1;

    @Nullable
    private String address2;

    @Nullable
    private String city;

    @Nullable
    private String state;

    @Nullable
    private USState for_showing_state_of_us_schema;

    @Nullable
    private String zip;

    @Nullable
    private Country country;

    @Nullable
    private List<TelephoneAttributes> telephones;

    /**
     * Package-private, so callers obtain a Builder through ContactAttributes.builder().
     */
    Builder() {
    }

    /**
     * Each setter assigns its field and returns this, so calls chain. Setting a field twice keeps
     * the last value, and passing null clears it.
     */
    public Builder first_name(@Nullable String first_name) {
      this.first_name = first_name;
      return this;
    }

    public Builder last_name(@Nullable String last_name) {
      this.last_name = last_name;
      return this;
    }

    public Builder middle_name(@Nullable String middle_name) {
      this.middle_name = middle_name;
      return this;
    }

    public Builder suffix(@Nullable String suffix) {
      this.suffix = suffix;
      return this;
    }

    public Builder company(@Nullable String company) {
      this.company = company;
      return this;
    }

    public Builder email(@Nullable String email) {
      this.email = email;
      return this;
    }

    public Builder gender(@Nonnull String gender) {
      this.gender = gender;
      return this;
    }

    public Builder relation(@Nonnull RelationshipType relation) {
      this.relation = relation;
      return this;
    }

    public Builder address1(@Nullable String address1) {
      this.address1 = address1;
      return this;
    }

    public Builder address2(@Nullable String address2) {
      this.address2 = address2;
      return this;
    }

    public Builder city(@Nullable String city) {
      this.city = city;
      return this;
    }

    public Builder state(@Nullable String state) {
      this.state = state;
      return this;
    }

    public Builder for_showing_state_of_us_schema(
        @Nullable USState for_showing_state_of_us_schema) {
      this.for_showing_state_of_us_schema = for_showing_state_of_us_schema;
      return this;
    }

    public Builder zip(@Nullable String zip) {
      this.zip = zip;
      return this;
    }

    public Builder country(@Nullable Country country) {
      this.country = country;
      return this;
    }

    public Builder telephones(@Nullable List<TelephoneAttributes> telephones) {
      this.telephones = telephones;
      return this;
    }

    /**
     * gender is checked before relation, so when both are unset the message names gender. The
     * builder can be reused: each build makes a new object from the current values, and later
     * setter calls do not change objects already built.
     */
    public ContactAttributes build() {
      if (gender == null) throw new IllegalStateException("gender can't be null");
      if (relation == null) throw new IllegalStateException("relation can't be null");
      return new ContactAttributes(
          first_name,
          last_name,
          middle_name,
          suffix,
          company,
          email,
          gender,
          relation,
          address1,
          address2,
          city,
          state,
          for_showing_state_of_us_schema,
          zip,
          country,
          telephones);
    }
  }
}
