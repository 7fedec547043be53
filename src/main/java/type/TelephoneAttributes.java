/*
 * Holds one immutable telephone entry made of an optional PhoneType, number text and Integer
 * sort_order, each of which may be null. Builder collects the values and build() passes them to
 * the package-private constructor with no checks, so it never throws. An empty builder yields an
 * entry whose three accessors all return null.
 */
package type;

import javax.annotation.Nullable;

public final class TelephoneAttributes {

  /**
   * phone_type of TelephoneAttributes
   */
  @Nullable
  private final PhoneType phone_type;

  /**
   * number of TelephoneAttributes
   */
  @Nullable
  private final String number;

  /**
   * sort_order of TelephoneAttributes
   */
  @Nullable
  private final Integer sort_order;

  TelephoneAttributes(@Nullable final PhoneType phone_type,
                      @Nullable final String number,
                      @Nullable final Integer sort_order) {

    this.phone_type = phone_type;
    this.number = number;
    this.sort_order = sort_order;
  }

  /**
   * @return phone_type
   */
  @Nullable public PhoneType phone_type() {
    return this.phone_type;
  }

  /**
   * @return number
   */
  @Nullable public String number() {
    return this.number;
  }

  /**
   * @return sort_order
   */
  @Nullable public Integer sort_order() {
    return this.sort_order;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nullable private String number;
    @Nullable private PhoneType phone_type;
    @Nullable private Integer sort_order;

    Builder() {
    }

    public Builder phone_type(@Nullable PhoneType phone_type) {
      this.phone_type = phone_type;
      return this;
    }

    public Builder number(@Nullable String number) {
      this.number = number;
      return this;
    }

    public Builder sort_order(@Nullable Integer sort_order) {
      this.sort_order = sort_order;
      return this;
    }

    /**
     * No value is required or validated: sort_order can be negative or repeated across entries,
     * and number keeps whatever text was set.
     */
    public TelephoneAttributes build() {
      return new TelephoneAttributes(this.phone_type , this.number , this.sort_order);
    }
  }
}
