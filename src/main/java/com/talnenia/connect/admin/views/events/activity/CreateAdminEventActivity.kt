/*
 * Collects the details of a new event or announcement for one or more organisation batches and
 * submits them through the events view model. onCreate wires everything: the type spinner, the
 * batch fetch and its observer, the start and end date pickers, the recurring checkbox and the
 * create button. Batch names from the observer feed the multi-select dialog, and the chosen names
 * are mapped back to batch ids. The create click runs a chain of checks before calling
 * createEvents. A success result closes the screen, while an error only shows a toast.
 */
package com.talnenia.connect.admin.views.events.activity

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.event.DescriptionLink
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.adapter.BatchesTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import com.talnenia.connect.customviews.RegularTextView
import org.koin.android.ext.android.inject
import java.util.Calendar

class CreateAdminEventActivity : AppCompatActivity() {
    /**
     * Submission is refused while either string is blank.
     */
    var start = ""
    var end = ""
    private val eventViewModel: EventsViewModel by inject()
    private val batchViewModel: BatchViewModel by inject()
    private val TAG = "HomeWorkCreate"
    /**
     * Holds the type spinner's selected label exactly as shown, "Announcement" or "Event".
     */
    var eventType = ""
    var eventAdapter: ArrayAdapter<String>? = null
    var batches = arrayListOf<BatchesItem>()
    var batchList = arrayListOf<String>()
    /**
     * Filled together, in batch order, by the dialog callback, so the same index in both lists
     * first refers to the same batch.
     */
    var selectedBatchId = arrayListOf<String>()
    var selectedBatchName = arrayListOf<String>()
    /**
     * Its time in millis becomes the minimum selectable date of the end-date picker.
     */
    val startCalendar: Calendar = Calendar.getInstance()
    /**
     * Set to today's date when the start picker opens; the month is zero-based as Calendar returns
     * it.
     */
    var yr = 0
    var mth = 0
    var day = 0
    var b_id = ""
    var q_id = ""
    private lateinit var eventTypeList: ArrayList<String>
    /**
     * Tracks the recurring checkbox; createEvents receives the recurring fields with the value
     * true only when this is set and validation passes.
     */
    private var isRecurringEnabled = false
    /**
     * Frequency and count are read from their EditTexts only inside validateRecurringEventFields,
     * while eventRecurType is set by the recurring-type spinner.
     */
    private var eventFreq = ""
    private var eventNoOfTimes = ""
    private var eventRecurType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_admin_event)
        val txtToolbarHeading: TextView = findViewById(R.id.tvAdminToolbarHeading)

        txtToolbarHeading.text = "Create Event"
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            onBackPressed()
        }
        setUpTypeSpinner()
        // Fresh lists are assigned before the observer is attached, so the dialog sees empty lists
        // until batches arrive.
        batches = arrayListOf()
        batchList = arrayListOf()
        batchViewModel.fetchAllBatchesInOrg()
        // Each emission clears both lists and rebuilds batchList from the names in batches' order,
        // so entry i of batchList (and dialog id i) names batches[i]. A batch with a null name
        // throws on the !!.
        batchViewModel.orgBatches.observe(this) {
            batchList.clear()
            batches.clear()
            batches = it.batches as ArrayList<BatchesItem>
            for (i in batches.indices) {
                batchList.add(batches[i].name!!)
            }
        }


        // Checks run in a fixed order (name, description, dates, batches, then recurring fields),
        // and only the first failure is reported. For example, a blank name with no batches chosen
        // shows only the name error.
        findViewById<TextView>(R.id.tvCreateEvent).setOnClickListener {

            // The faculty and student description texts are optional and are sent as they are,
            // even when empty.
            val descLink = DescriptionLink()
            descLink.forFaculty = findViewById<EditText>(R.id.etEventDescFaculty).text.toString()
            descLink.forStudent = findViewById<EditText>(R.id.etEventDescStudent).text.toString()

            if (findViewById<EditText>(R.id.etEventName).text.isNotBlank()) {
                if (findViewById<EditText>(R.id.etEventDesc).text.isNotBlank()) {
                    if (start.isNotBlank() && end.isNotBlank()) {
                        if (selectedBatchId.isNotEmpty()) {
                            if (isRecurringEnabled) {
                                // A failed validation leaves the form open; the validation method
                                // has already shown a toast for each blank field.
                                if (validateRecurringEventFields()) {
                                    eventViewModel.createEvents(
                                        start,
                                        end,
                                        selectedBatchId,
                                        eventType,
                                        findViewById<EditText>(R.id.etEventName).text.toString(),
                                        findViewById<EditText>(R.id.etEventDesc).text.toString(),
                                        descLink,
                                        isRecurringEnabled,
                                        eventFreq,
                                        eventRecurType,
                                        eventNoOfTimes
                                    )
                                }
                            } else {
                                // The non-recurring path passes false along with whatever the
                                // recurring fields still hold, which is empty unless an earlier
                                // validation filled them.
                                eventViewModel.createEvents(
                                    start,
                                    end,
                                    selectedBatchId,
                                    eventType,
                                    findViewById<EditText>(R.id.etEventName).text.toString(),
                                    findViewById<EditText>(R.id.etEventDesc).text.toString(),
                                    descLink,
                                    false,
                                    eventFreq,
                                    eventRecurType,
                                    eventNoOfTimes
                                )
                            }

                        } else {
                            Toast.makeText(this, "Atleast select one batch", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        Toast.makeText(
                            this,
                            "Please select valid From and To date",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    findViewById<EditText>(R.id.etEventDesc).error = "Event Description is Mandatory"
                }
            } else {
                findViewById<EditText>(R.id.etEventName).error = "Event Name is Mandatory"
            }
        }

        // Reads the checkbox state after the click, so the recurring form follows the new checked
        // value.
        findViewById<CheckBox>(R.id.cb_eventsRecurring).setOnClickListener {
            enableRecurringEvent(findViewById<CheckBox>(R.id.cb_eventsRecurring).isChecked)
        }

        // The success toast is shown before finish() so the message stays visible after this
        // screen closes.
        eventViewModel.eventCreateSuccess().observe(this) {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()

            finish()
        }

        // On error the activity stays open with its inputs intact, so the user can submit again.
        eventViewModel.eventError().observe(this) {
            Toast.makeText(this, "Error creating event", Toast.LENGTH_SHORT).show()

        }

        findViewById<ConstraintLayout>(R.id.clSelectEventBatch).setOnClickListener {
            showMultiSelectDialog()
        }

        findViewById<RegularTextView>(R.id.tvEventStart).setOnClickListener {
            showDateTimeDialog_one(findViewById(R.id.tvEventStart))
        }
        findViewById<RegularTextView>(R.id.tvEventEnd).setOnClickListener {
            showDateTimeDialog_Two(findViewById(R.id.tvEventEnd))
        }

    }

    /**
     * Uses each name's list index as its dialog id; for example, ["A","B"] becomes (0,"A") and
     * (1,"B").
     */
    private fun getMultiSelectModelList(arrayList: ArrayList<String>): ArrayList<MultiSelectModel> {
        val list = ArrayList<MultiSelectModel>()
        for (i in arrayList.indices) list.add(MultiSelectModel(i, arrayList[i]))
        return list
    }

    /**
     * Built anew on each open from the current batchList, so it lists no batches if the fetch has
     * not delivered yet.
     */
    private fun showMultiSelectDialog() {
        val multiSelectDialog: MultiSelectDialog =
            MultiSelectDialog().title("Select Batches")
                .titleSize(20f).positiveText("Done").negativeText("Cancel")
                .setMinSelectionLimit(1)
                .multiSelectList(getMultiSelectModelList(batchList))
                .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                    override fun onSelected(
                        selectedIds: ArrayList<Int>?,
                        selectedNames: ArrayList<String>?,
                        dataString: String?,
                    ) {

                        // Both selection lists are replaced, not appended to. Matching is by name,
                        // so every batch whose name was ticked is added; two batches that share a
                        // name are both added when that name is chosen.
                        if (selectedIds != null) {
                            selectedBatchId.clear()
                            selectedBatchName.clear()
                            for (i in batches.indices) {
                                if (batches.get(i).name in selectedNames!!
                                ) {
                                    selectedBatchId.add(batches.get(i)._id!!)
                                    selectedBatchName.add(batches.get(i).name!!)
                                }
                            }
                            // The tag list is redrawn from the names collected above.
                            showTags(selectedBatchName, selectedBatchId)
                        }
                    }

                    // Cancelling keeps any earlier selection and only warns when nothing has been
                    // chosen yet.
                    override fun onCancel() {
                        if (selectedBatchId.isEmpty()) {
                            Toast.makeText(
                                this@CreateAdminEventActivity,
                                "Select one or more Batches",
                                Toast.LENGTH_SHORT
                            )
                                .show()

                        }
                    }
                })
        multiSelectDialog.show(supportFragmentManager, TAG)

    }

    /**
     * An empty list shows the hint text instead of the tags. Otherwise a new flex row layout
     * manager and a new adapter are attached on every call.
     */
    private fun showTags(nameList: List<String>, ids: List<String>) {
        if (nameList.isEmpty()) {
            findViewById<TextView>(R.id.tvHintSelectBatch).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvHintSelectBatch).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.VISIBLE

            val flexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW)
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            findViewById<RecyclerView>(R.id.rvBatchTags).layoutManager = flexboxLayoutManager
            findViewById<RecyclerView>(R.id.rvBatchTags).adapter = BatchesTagAdapter(
                nameList as ArrayList<String>,
                this,
                object : EventListeners {
                    // The tag adapter reports the tapped position, and the id at that index is
                    // removed from selectedBatchId.
                    override fun click(pos: Int) {
                        selectedBatchId.removeAt(pos)
                    }
                })

        }

    }

    /**
     * The labels are sent as they are as the event type, so their spelling matters to
     * createEvents.
     */
    fun setUpTypeSpinner() {
        val eventList = arrayListOf<String>()
        eventList.add("Announcement")
        eventList.add("Event")
        eventAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, eventList
        )
        eventAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spType).adapter = eventAdapter

        findViewById<Spinner>(R.id.spType).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    (view as? TextView)?.setTextColor(Color.parseColor("#9F9F9F"))
                    (view as? TextView)?.setTextSize(12f)
                    eventType = eventList[position]

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    /**
     * Opens on today's date; the chosen date is handled by the start listener, which receives this
     * activity and the target view.
     */
    private fun showDateTimeDialog_one(date_time_in: RegularTextView) {
        val currentTime = Calendar.getInstance();
        val final_date = CreateAdminEventActivityStartDateSetListener(this, currentTime, date_time_in)

        yr = currentTime.get(Calendar.YEAR)
        mth = currentTime.get(Calendar.MONTH)
        day = currentTime.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(this, final_date, yr, mth, day)

        datePickerDialog.show()

    }

    /**
     * Opens on today's date, but it cannot go earlier than startCalendar.
     */
    private fun showDateTimeDialog_Two(date_time_in: RegularTextView) {
        val currentTime = Calendar.getInstance();
        val final_date = CreateAdminEventActivityEndDateSetListener(this, currentTime, date_time_in)
        val datePickerDialog = DatePickerDialog(
            this, final_date, currentTime.get(Calendar.YEAR),
            currentTime.get(Calendar.MONTH),
            currentTime.get(Calendar.DAY_OF_MONTH)
        )

        // the end date cannot be before the chosen start date
        datePickerDialog.datePicker.minDate=startCalendar.timeInMillis

        datePickerDialog.show()

    }

    /**
     * Each time the box is checked, the recurring-type spinner is rebuilt; that resets its
     * selection and sets eventRecurType again through the selection listener.
     */
    fun enableRecurringEvent(isRecurring: Boolean) {
        if (isRecurring) {
            findViewById<LinearLayout>(R.id.ll_recurringEventForm).visibility = View.VISIBLE
            setupEventTypeSpinner()
            isRecurringEnabled = true
        } else {
            findViewById<LinearLayout>(R.id.ll_recurringEventForm).visibility = View.GONE
            isRecurringEnabled = false
        }
    }

    /**
     * Every check runs, even after one fails, so each blank field gets its own toast; for example,
     * blank count and frequency give two toasts and a result of false. A passing result also
     * leaves the entered values in the fields that createEvents reads.
     */
    fun validateRecurringEventFields(): Boolean {
        eventNoOfTimes = findViewById<EditText>(R.id.etAdminEventNoTimes).text.toString()
        eventFreq = findViewById<EditText>(R.id.etAdminFreq).text.toString()
        var isValid = true
        if (eventNoOfTimes.isBlank()) {
            showToast("invalid value for No of times!")
            isValid = false
        }
        if (eventFreq.isBlank()) {
            showToast("invalid value for frequency!")
            isValid = false
        }
        if (eventRecurType.isBlank()) {
            showToast("invalid value for type!")
            isValid = false
        }
        return isValid
    }

    /**
     * The list is recreated on each call, so repeated toggling does not add duplicate entries.
     */
    fun setupEventTypeSpinner() {
        eventTypeList = ArrayList()
        eventTypeList.add("Months")
        eventTypeList.add("Quarters")
        eventTypeList.add("Weeks")
        eventTypeList.add("Days")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, eventTypeList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerAdminEventType).adapter = adapter

        findViewById<Spinner>(R.id.spinnerAdminEventType).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Stored in lower case; for example, "Quarters" becomes "quarters".
                    eventRecurType = eventTypeList[position].toLowerCase()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Lets the events view model release its resources when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        eventViewModel.disposeElements()
    }

}
