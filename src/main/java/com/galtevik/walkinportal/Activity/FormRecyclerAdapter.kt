/*
 * Turns a list of FormType questions into a scrollable form, giving each question a cell that fits
 * its kind: free text, spinner, date picker, checkbox, header or profile picture. The adapter
 * picks a layout in onCreateViewHolder and fills it in onBindViewHolder; both switch on the same
 * question type, so they must group the types the same way. Each holder keeps the FormType from
 * its latest bind and, when the user edits, sends the answer back through the shared
 * FormAdapterTransferInterface. It reports the touched view through currentFocused, then the value
 * through setString or setBoolean. The profile picture cell instead asks the interface to start a
 * photo action.
 */
package com.galtevik.walkinportal.Activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker

import com.prinonix.base64image.Base64Image
import com.galtevik.walkinportal.R
import com.galtevik.walkinportal.inflate

import kotlinx.android.synthetic.main.form_cell.view.*
import kotlinx.android.synthetic.main.form_spinner_cell.view.*
import kotlinx.android.synthetic.main.form_datepicker_cell.view.*
import kotlinx.android.synthetic.main.form_checkbox_cell.view.*
import kotlinx.android.synthetic.main.form_header_cell.view.*
import kotlinx.android.synthetic.main.form_profilepic_cell.view.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import type.EmploymentStatus
import type.MaritalStatus
import type.USState

/**
 * Does not copy formTypes, so it reads from the caller's list whenever it creates or binds a cell.
 */
class FormRecyclerAdapter(private val formTypes: ArrayList<FormType>,
                          val context: Context,
                          val adapterInterface: FormAdapterTransferInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because viewType equals the position, the layout is chosen from that row's question
        // type, and any type not listed below falls through to the plain text cell.
        val questionType = formTypes[viewType].formQuestionType
        return when(questionType) {
            FormQuestionType.SEX,
            FormQuestionType.MARITALSTATUS,
            FormQuestionType.EMPLOYMENT,
            FormQuestionType.STATE -> {
                FormSpinnerHolder(parent.inflate(R.layout.form_spinner_cell, false), adapterInterface)
            }
            FormQuestionType.BIRTHDATE -> {
                FormDatePickerHolder(parent.inflate(R.layout.form_datepicker_cell, false), adapterInterface)
            }
            FormQuestionType.NOTIFLYBYTEXT,
            FormQuestionType.NOTIFYBYMAIL,
            FormQuestionType.HIPAAASSIGNMENTPAYMENT,
            FormQuestionType.HIPAADISCUSSMEDICALCONDITION,
            FormQuestionType.HIPAARELEASEMEDICALINFO,
            FormQuestionType.HIPAAMSGANSWERMACHINE -> {
                FormCheckboxHolder(parent.inflate(R.layout.form_checkbox_cell, false), adapterInterface)
            }
            FormQuestionType.HEADER -> {
                FormHeaderHolder(parent.inflate(R.layout.form_header_cell, false), adapterInterface)
            }
            FormQuestionType.PROFILEPIC -> {
                FormProfilePicHolder(parent.inflate(R.layout.form_profilepic_cell, false), adapterInterface)
            }
            else -> {
                FormHolder(parent.inflate(R.layout.form_cell, false), adapterInterface)
            }
        }
    }

    override fun getItemCount(): Int {
        return formTypes.size
    }

    // Each position is its own view type, so onCreateViewHolder can look up the form type by it
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Each cast here relies on onCreateViewHolder having built the matching holder for the same
     * question type. Moving a type to another branch in one method means moving it in the other
     * too, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val questionType = formTypes[position].formQuestionType
        when(questionType) {
            // Spinner choices are plain strings: a fixed pair for SEX and the enum constant names
            // for the other three, so whatever setString stores is that exact string.
            FormQuestionType.SEX -> {
                (holder as FormSpinnerHolder).bindSpinnerForm(formTypes[position], arrayOf("Male", "Female"), context)
            }
            FormQuestionType.MARITALSTATUS -> {
                (holder as FormSpinnerHolder).bindSpinnerForm(formTypes[position], MaritalStatus.values().map{it.name}.toTypedArray(), context)
            }
            FormQuestionType.EMPLOYMENT -> {
                (holder as FormSpinnerHolder).bindSpinnerForm(formTypes[position], EmploymentStatus.values().map{it.name}.toTypedArray(), context)
            }
            FormQuestionType.STATE -> {
                (holder as FormSpinnerHolder).bindSpinnerForm(formTypes[position], USState.values().map{it.name}.toTypedArray(), context)
            }
            FormQuestionType.BIRTHDATE -> {
                (holder as FormDatePickerHolder).bindDatePickerForm(formTypes[position], context)
            }
            FormQuestionType.NOTIFLYBYTEXT,
            FormQuestionType.NOTIFYBYMAIL,
            FormQuestionType.HIPAAASSIGNMENTPAYMENT,
            FormQuestionType.HIPAADISCUSSMEDICALCONDITION,
            FormQuestionType.HIPAARELEASEMEDICALINFO,
            FormQuestionType.HIPAAMSGANSWERMACHINE -> {
                (holder as FormCheckboxHolder).bindCheckboxForm(formTypes[position], context)
            }
            FormQuestionType.HEADER -> {
                (holder as FormHeaderHolder).bindHeaderForm(formTypes[position], context)
            }
            FormQuestionType.PROFILEPIC -> {
                (holder as FormProfilePicHolder).bindProfilePicForm(formTypes[position], context)
            }
            else -> {
                (holder as FormHolder).bindForm(formTypes[position])
            }
        }
    }

    /**
     * Cell for every question type not handled elsewhere. It shows the title and an EditText whose
     * keyboard type depends on the question.
     */
    class FormHolder(v: View, val formAdapter: FormAdapterTransferInterface) : RecyclerView.ViewHolder(v){
        private var view: View = v
        // The watcher of the last bind, replaced on a rebind so they don't pile up
        private var textWatcher: TextWatcher? = null

        fun bindForm(formType: FormType){
            view.formCellTitle.text = formType.title
            val value = formType.value
            if (value is String) {
                view.formCellEditText.setText(value)
            }
            // Re-enabled on every bind because the COUNTRY branch below disables it, and a reused
            // cell must not keep that state.
            view.formCellEditText.isEnabled = true
            when(formType.formQuestionType){
                FormQuestionType.SSN -> {
                    view.formCellEditText.inputType = InputType.TYPE_CLASS_NUMBER
                }
                FormQuestionType.EMAIL -> {
                    view.formCellEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
                FormQuestionType.PHONE -> {
                    view.formCellEditText.inputType = InputType.TYPE_CLASS_NUMBER
                }
                FormQuestionType.ZIP -> {
                    view.formCellEditText.inputType = InputType.TYPE_CLASS_NUMBER
                }
                // COUNTRY is fixed: the field takes no input, is disabled and always shows the
                // same country, whatever value is stored.
                FormQuestionType.COUNTRY -> {
                    view.formCellEditText.inputType = InputType.TYPE_NULL
                    view.formCellEditText.isEnabled = false
                    view.formCellEditText.setText("United States")
                }
                else -> {
                    view.formCellEditText.inputType = InputType.TYPE_CLASS_TEXT
                }
            }
            // Removing the previous watcher before adding a new one leaves one watcher per cell.
            // Without it, each rebind would add another, and every keystroke would write to every
            // FormType this cell had held.
            view.formCellEditText.removeTextChangedListener(textWatcher)
            textWatcher = object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {

                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Runs on every character change, so the stored answer follows the text as typed.
                // The formType is the one captured at this bind.
                override fun onTextChanged(charSequence: CharSequence, startPosition: Int, before: Int, count: Int) {
                    formAdapter.currentFocused(view.formCellEditText)
                    formAdapter.setString(charSequence.toString(), formType)
                }

            }
            view.formCellEditText.addTextChangedListener(textWatcher)
        }
    }

    class FormSpinnerHolder(v: View, val formAdapter: FormAdapterTransferInterface) : RecyclerView.ViewHolder(v){
        private var view: View = v

        /**
         * Selects the item whose text equals the stored value. With no match, for example a null
         * value, no setSelection call is made and the spinner keeps its current selection.
         */
        fun bindSpinnerForm(formType: FormType, spinnerItems: Array<String>, context: Context){
            view.formSpinnerCellTitle.text = formType.title
            view.spinner.adapter = ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerItems)
            spinnerItems.forEachIndexed{ i, string ->
                if (string == formType.value){
                    view.spinner.setSelection(i)
                }
            }
            view.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {

                }

                // view is null when the spinner reports a selection while it shows no item view
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    formAdapter.currentFocused(view?.spinner)
                    formAdapter.setString(parent.getItemAtPosition(position).toString(), formType)
                }
            }
        }
    }

    /**
     * Cell for BIRTHDATE. Answers are stored as month/day/year text with the month counted from 1.
     */
    class FormDatePickerHolder(v: View, val formAdapter: FormAdapterTransferInterface) : RecyclerView.ViewHolder(v){
        private var view: View = v

        fun bindDatePickerForm(formType: FormType, context: Context){
            view.formDatePickerTitle.text = formType.title
            // The latest pickable day is the moment of binding, so birth dates in the future can't
            // be picked.
            view.datePicker.maxDate = Date().time
            var date = Calendar.getInstance()
            date.timeInMillis = System.currentTimeMillis()
            // The picker starts at today's date. The listener passed to init reports every later
            // date change.
            view.datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), object : DatePicker.OnDateChangedListener {
                override fun onDateChanged(datePicker: DatePicker, year: Int, month: Int, day: Int) {
                    println("Date changed")
                    formAdapter.currentFocused(datePicker)
                    // DatePicker months are 0-based, hence +1: picking 5 March 1990 gives month 2
                    // and stores "3/5/1990".
                    formAdapter.setString("${month+1}/$day/$year", formType)
                }
            })
            val stringDate = formType.value
            if (stringDate is String) {
                print("selected date")
                // Reverses the stored format. "3/5/1990" splits into ["3","5","1990"] and calls
                // updateDate(1990, 2, 5). Any text that doesn't split into exactly three parts
                // leaves the picker on today.
                var dateArray = stringDate.split("/")
                if (dateArray.size == 3) {
                    view.datePicker.updateDate(dateArray[2].toInt(), dateArray[0].toInt()-1, dateArray[1].toInt())
                }
            }
        }
    }

    /**
     * Cell for the notification and HIPAA consent questions, answered through setBoolean.
     */
    class FormCheckboxHolder(v: View, val formAdapter: FormAdapterTransferInterface) : RecyclerView.ViewHolder(v){
        private var view: View = v

        fun bindCheckboxForm(formType: FormType, context: Context){
            view.formCheckBox.text = formType.title
            // The box shows as checked whenever the stored value is non-null, whatever that value
            // is.
            view.formCheckBox.isChecked = formType.value != null
            view.formCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
                formAdapter.currentFocused(view.formCheckBox)
                formAdapter.setBoolean(isChecked, formType)
            }
        }
    }

    /**
     * Title-only row that separates sections. It holds the interface but reports nothing.
     */
    class FormHeaderHolder(v: View, val formAdapter: FormAdapterTransferInterface) : RecyclerView.ViewHolder(v){
        private var view: View = v

        fun bindHeaderForm(formType: FormType, context: Context){
            view.formHeaderTitle.text = formType.title
        }
    }

    /**
     * The whole cell is clickable. The click listener is attached once, when the holder is
     * created, rather than on each bind.
     */
    class FormProfilePicHolder(v: View, val formAdapter: FormAdapterTransferInterface) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var view: View = v

        init{
            v.setOnClickListener(this)
        }

        fun bindProfilePicForm(formType: FormType, context: Context){
            // The default image is set first, so the cell shows it when no String value is stored
            // or when the decode returns a null bitmap.
            view.formProfilePicImageView.setImageResource(R.mipmap.default_launcher)
            val value = formType.value

            if (value is String) {
                // The decoded image arrives through a callback and replaces the default only when
                // a bitmap comes back.
                Base64Image.instance.decode(value, { bitmap ->
                    if (bitmap != null) {
                        view.formProfilePicImageView.setImageBitmap(bitmap)
                    }
                })
            }
        }

        /**
         * Leaves taking or choosing the photo to the interface. The holder itself never updates
         * the FormType's value.
         */
        override fun onClick(v: View) {
            formAdapter.photoAction()
        }
    }
}
