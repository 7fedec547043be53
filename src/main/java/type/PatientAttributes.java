/*
 * Holds an immutable record of a patient: five required values (first and last name, gender, birth
 * date as text, marital status) and twelve optional ones, which are an employment status, an ssn
 * string, two untyped photo objects, contact details, a contact list and six Boolean flags.
 * Callers outside the package get an instance only through builder(). They set values on the
 * mutable Builder in any order; build() then rejects a missing required value and hands every
 * value to the package-private constructor, whose final fields are read back through same-named
 * accessors.
 */
package type;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Every field is final and only read through accessors, so a built object's references never
 * change; mutable objects they point to, such as the contacts list, can still change through other
 * references.
 */
public final class PatientAttributes {

  /**
   * first_name of PatientAttributes
   */
  @Nonnull
  private final String first_name;

  /**
   * last_name of PatientAttributes
   */
  @Nonnull
  private final String last_name;

  /**
   * gender of PatientAttributes
   */
  @Nonnull
  private final String gender;

  /**
   * birth_date of PatientAttributes
   */
  @Nonnull
  private final String birth_date;

  /**
   * marital_status of PatientAttributes
   */
  @Nonnull
  private final MaritalStatus marital_status;

  /**
   * employment_status of PatientAttributes
   */
  @Nullable
  private final EmploymentStatus employment_status;

  /**
   * ssn of PatientAttributes
   */
  @Nullable
  private final String ssn;

  /**
   * photo of PatientAttributes
   */
  @Nullable
  private final Object photo;

  /**
   * signature_photo of PatientAttributes
   */
  @Nullable
  private final Object signature_photo;

  /**
   * patient_contact_info of PatientAttributes
   */
  @Nullable
  private final PatientContactAttributes patient_contact_info;

  /**
   * contacts of PatientAttributes
   */
  @Nullable
  private final java.util.List<ContactAttributes> contacts;

  /**
   * permits_voicemail of PatientAttributes
   */
  @Nullable
  private final Boolean permits_voicemail;

  /**
   * permits_medical_condition_discussion of PatientAttributes
   */
  @Nullable
  private final Boolean permits_medical_condition_discussion;

  /**
   * releases_medical_info of PatientAttributes
   */
  @Nullable
  private final Boolean releases_medical_info;

  /**
   * accepts_payment_assignment of PatientAttributes
   */
  @Nullable
  private final Boolean accepts_payment_assignment;

  /**
   * notify_by_text of PatientAttributes
   */
  @Nullable
  private final Boolean notify_by_text;

  /**
   * notify_by_email of PatientAttributes
   */
  @Nullable
  private final Boolean notify_by_email;

  /**
   * Package-private, so code outside the type package must go through Builder.build(). That is
   * where the required values are checked; this constructor stores nulls without complaint, so
   * same-package callers invoking it directly take on that check.
   */
  PatientAttributes(@Nonnull final String first_name,
                    @Nonnull final String last_name,
                    @Nonnull final String gender,
                    @Nonnull final String birth_date,
                    @Nonnull final MaritalStatus marital_status,
                    @Nullable final EmploymentStatus employment_status,
                    @Nullable final String ssn,
                    @Nullable final Object photo,
                    @Nullable final Object signature_photo,
                    @Nullable final PatientContactAttributes patient_contact_info,
                    @Nullable final java.util.List<ContactAttributes> contacts,
                    @Nullable final Boolean permits_voicemail,
                    @Nullable final Boolean permits_medical_condition_discussion,
                    @Nullable final Boolean releases_medical_info,
                    @Nullable final Boolean accepts_payment_assignment,
                    @Nullable final Boolean notify_by_text,
                    @Nullable final Boolean notify_by_email) {

    // Arguments are stored exactly as passed, with no trimming or format checks; birth_date, for
    // example, keeps whatever string the caller supplied.
    this.first_name = first_name;
    this.last_name = last_name;
    this.gender = gender;
    this.birth_date = birth_date;
    this.marital_status = marital_status;
    this.employment_status = employment_status;
    this.ssn = ssn;
    this.photo = photo;
    this.signature_photo = signature_photo;
    this.patient_contact_info = patient_contact_info;
    // Stores the caller's list reference itself, so later changes made to that list elsewhere also
    // show through contacts().
    this.contacts = contacts;
    // The six flags are Boolean objects, not primitives, so null stays distinct from false and
    // means the value was never set on the builder.
    this.permits_voicemail = permits_voicemail;
    this.permits_medical_condition_discussion = permits_medical_condition_discussion;
    this.releases_medical_info = releases_medical_info;
    this.accepts_payment_assignment = accepts_payment_assignment;
    this.notify_by_text = notify_by_text;
    this.notify_by_email = notify_by_email;
  }

  /**
   * @return first_name
   */
  @Nonnull public String first_name() {
    return this.first_name;
  }

  /**
   * @return last_name
   */
  @Nonnull public String last_name() {
    return this.last_name;
  }

  /**
   * @return gender
   */
  @Nonnull public String gender() {
    return this.gender;
  }

  /**
   * @return birth_date
   */
  @Nonnull public String birth_date() {
    return this.birth_date;
  }

  /**
   * @return marital_status
   */
  @Nonnull public MaritalStatus marital_status() {
    return this.marital_status;
  }

  /**
   * @return employment_status
   */
  @Nullable public EmploymentStatus employment_status() {
    return this.employment_status;
  }

  /**
   * @return ssn
   */
  @Nullable public String ssn() {
    return this.ssn;
  }

  /**
   * @return photo
   */
  @Nullable public Object photo() {
    return this.photo;
  }

  /**
   * @return signature_photo
   */
  @Nullable public Object signature_photo() {
    return this.signature_photo;
  }

  /**
   * @return patient_contact_info
   */
  @Nullable public PatientContactAttributes patient_contact_info() {
    return this.patient_contact_info;
  }

  /**
   * @return contacts
   */
  @Nullable public java.util.List<ContactAttributes> contacts() {
    // Returns the stored list itself; modifying it changes what every holder of this instance
    // sees, and null means no list was given.
    return this.contacts;
  }

  /**
   * @return permits_voicemail
   */
  @Nullable public Boolean permits_voicemail() {
    return this.permits_voicemail;
  }

  /**
   * @return permits_medical_condition_discussion
   */
  @Nullable public Boolean permits_medical_condition_discussion() {
    return this.permits_medical_condition_discussion;
  }

  /**
   * @return releases_medical_info
   */
  @Nullable public Boolean releases_medical_info() {
    return this.releases_medical_info;
  }

  /**
   * @return accepts_payment_assignment
   */
  @Nullable public Boolean accepts_payment_assignment() {
    return this.accepts_payment_assignment;
  }

  /**
   * @return notify_by_text
   */
  @Nullable public Boolean notify_by_text() {
    return this.notify_by_text;
  }

  /**
   * @return notify_by_email
   */
  @Nullable public Boolean notify_by_email() {
    return this.notify_by_email;
  }

  /**
   * Each call returns a new, empty Builder, so separate calls never share builder state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and unsynchronized; one instance collects values across setter calls and may call
   * build() more than once, each call producing a separate PatientAttributes from the values
   * present at that moment.
   */
  public static final class Builder {
    @Nullable private Boolean accepts_payment_assignment;
    @Nonnull private String birth_date;
    @Nullable private java.util.List<ContactAttributes> contacts;
    @Nullable private EmploymentStatus employment_status;
    @Nonnull private String first_name;
    @Nonnull private String gender;
    @Nonnull private String last_name;
    @Nonnull private MaritalStatus marital_status;
    @Nullable private Boolean notify_by_email;
    @Nullable private Boolean notify_by_text;
    @Nullable private PatientContactAttributes patient_contact_info;
    @Nullable private Boolean permits_medical_condition_discussion;
    @Nullable private Boolean permits_voicemail;
    @Nullable private Object photo;
    @Nullable private Boolean releases_medical_info;
    @Nullable private Object signature_photo;
    @Nullable private String ssn;

    /**
     * Package-private, so outside the package builder() is the only way to obtain one.
     */
    Builder() {
    }

    /**
     * Setters accept any value, including null, without checking; a null for a required field is
     * only reported when build() runs. Calling a setter again overwrites the earlier value, and
     * returning this lets calls be chained.
     */
    public Builder first_name(@Nonnull String first_name) {
      this.first_name = first_name;
      return this;
    }

    public Builder last_name(@Nonnull String last_name) {
      this.last_name = last_name;
      return this;
    }

    public Builder gender(@Nonnull String gender) {
      this.gender = gender;
      return this;
    }

    public Builder birth_date(@Nonnull String birth_date) {
      this.birth_date = birth_date;
      return this;
    }

    public Builder marital_status(@Nonnull MaritalStatus marital_status) {
      this.marital_status = marital_status;
      return this;
    }

    public Builder employment_status(@Nullable EmploymentStatus employment_status) {
      this.employment_status = employment_status;
      return this;
    }

    public Builder ssn(@Nullable String ssn) {
      this.ssn = ssn;
      return this;
    }

    public Builder photo(@Nullable Object photo) {
      this.photo = photo;
      return this;
    }

    public Builder signature_photo(@Nullable Object signature_photo) {
      this.signature_photo = signature_photo;
      return this;
    }

    public Builder patient_contact_info(@Nullable PatientContactAttributes
                                        patient_contact_info) {
      this.patient_contact_info = patient_contact_info;
      return this;
    }

    /**
     * Keeps the given list reference, which then passes unchanged into each object built
     * afterwards.
     */
    public Builder contacts(@Nullable java.util.List<ContactAttributes> contacts) {
      this.contacts = contacts;
      return this;
    }

    public Builder permits_voicemail(@Nullable Boolean permits_voicemail) {
      this.permits_voicemail = permits_voicemail;
      return this;
    }

    public Builder permits_medical_condition_discussion(@Nullable Boolean
                                                        permits_medical_condition_discussion) {
      this.permits_medical_condition_discussion = permits_medical_condition_discussion;
      return this;
    }

    public Builder releases_medical_info(@Nullable Boolean releases_medical_info) {
      this.releases_medical_info = releases_medical_info;
      return this;
    }

    public Builder accepts_payment_assignment(@Nullable Boolean accepts_payment_assignment) {
      this.accepts_payment_assignment = accepts_payment_assignment;
      return this;
    }

    public Builder notify_by_text(@Nullable Boolean notify_by_text) {
      this.notify_by_text = notify_by_text;
      return this;
    }

    public Builder notify_by_email(@Nullable Boolean notify_by_email) {
      this.notify_by_email = notify_by_email;
      return this;
    }

    /**
     * Checks the five required values in a fixed order and throws IllegalStateException naming the
     * first one still null; with last_name and gender both unset, for example, the message is
     * about last_name. Only null is rejected, so an empty string passes. Optional values go
     * through as they are, so a builder given only the five required values yields an object whose
     * other twelve accessors return null.
     */
    public PatientAttributes build() {
      if (this.first_name == null) {
        throw new IllegalStateException("first_name can't be null");
      }

      if (this.last_name == null) {
        throw new IllegalStateException("last_name can't be null");
      }

      if (this.gender == null) {
        throw new IllegalStateException("gender can't be null");
      }

      if (this.birth_date == null) {
        throw new IllegalStateException("birth_date can't be null");
      }

      if (this.marital_status == null) {
        throw new IllegalStateException("marital_status can't be null");
      }

      // Argument order must match the constructor's parameter order exactly; neighbours share
      // types (four leading Strings, six trailing Booleans), so a swap would still compile and
      // silently mix values.
      return new PatientAttributes(this.first_name , this.last_name , this.gender , this.birth_date , this.marital_status , this.employment_status , this.ssn , this.photo , this.signature_photo , this.patient_contact_info , this.contacts , this.permits_voicemail , this.permits_medical_condition_discussion , this.releases_medical_info , this.accepts_payment_assignment , this.notify_by_text , this.notify_by_email);
    }
  }
}
