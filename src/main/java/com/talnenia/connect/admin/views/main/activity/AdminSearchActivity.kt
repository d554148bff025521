/*
 * Lets an admin search students by name, mobile number or roll number and lists the matches. The
 * spinner's selected label is stored in searchType. When the keyboard's search action fires, that
 * label picks one of three request methods. Each method sends the organization id and bearer token
 * from Prefs, plus the typed text, through UserService. On an HTTP 200 reply the returned list
 * replaces the RecyclerView's adapter, so the screen shows only the latest search's results.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.search.ReqStudentDetailByPh
import com.talnenia.connect.admin.model.search.Students
import com.talnenia.connect.admin.views.main.adapter.AdminSearchAdapter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Response

class AdminSearchActivity : AppCompatActivity() {
    var searchTyepAdapter: ArrayAdapter<String>? = null
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Starts empty and is set by onItemSelected; the when in the editor listener matches it by
     * exact string, so the labels added below and the branch strings must stay identical.
     */
    var searchType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_search)
        findViewById<TextView>(ViewIds.tvAdminToolbarHeading).setText("Search Students")
        findViewById<LinearLayout>(ViewIds.btAdminToolbarBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Runs the activity's own back handling, so the toolbar arrow closes the screen
                // the same way the system back button does.
                super@AdminSearchActivity.onBackPressed()
            }
        })
        // Order matters: the spinner position indexes this list, so position 0, the one a Spinner
        // normally reports once its adapter is attached, selects name search.
        var list:ArrayList<String> = ArrayList()
        list.add("Search by Name")
        list.add("Search by Mobile No.")
        list.add("Search by Roll no.")

        searchTyepAdapter = ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list)
        searchTyepAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(ViewIds.spSearchType).adapter = searchTyepAdapter
        findViewById<Spinner>(ViewIds.spSearchType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                searchType = list[position]
                // Child 0 is the view showing the current selection; the 12sp size is reapplied on
                // every change, and the safe cast skips it when no TextView is present.
                val textView:TextView? = parent?.getChildAt(0) as? TextView
                textView?.textSize = 12f
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        findViewById<EditText>(ViewIds.etSearchStudent).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action triggers a query; returning false for other actions
                // leaves them to the editor's default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    // toggle the keyboard away, then run the search chosen in the spinner
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    // If searchType matches no label, for example while it is still empty, no
                    // request is sent, yet the action is still consumed by returning true.
                    when(searchType){
                        "Search by Mobile No." -> {
                            callDetailByPhone(findViewById<EditText>(ViewIds.etSearchStudent).text.toString())
                        }
                        "Search by Name" -> {
                            callDetailByName(findViewById<EditText>(ViewIds.etSearchStudent).text.toString())
                        }
                        "Search by Roll no." -> {
                            callDetailByRollNo(findViewById<EditText>(ViewIds.etSearchStudent).text.toString())
                        }
                    }
                    return true
                }
                return false
            }

        })


    }

    /**
     * Sends the phone search asynchronously; with Retrofit's Android defaults the callbacks arrive
     * on the main thread, which lets onResponse touch views directly.
     */
    fun callDetailByPhone(ph : String){
        val req_dt = ReqStudentDetailByPh()
        req_dt.orgId = Prefs.getString("my_organization","")
        // If no token is stored, the header becomes "Bearer " followed by a single space rather
        // than omitting the prefix.
        val token = "Bearer "+Prefs.getString("token"," ")
        userService.fetchStudentDetailByPh(token,ph,req_dt).enqueue(object : retrofit2.Callback<List<Students>>{
            override fun onFailure(call: Call<List<Students>>, t: Throwable) {
                // Network or conversion failures are only logged; the list keeps whatever a
                // previous search showed.
                Log.i("jhxcbjb","s,cna,")
            }

            override fun onResponse(call: Call<List<Students>>, response: Response<List<Students>>) {
                // Any status other than exactly 200, including other 2xx codes, is ignored and
                // earlier results stay on screen.
                if(response.code() == 200){
                    val responseStudents = response.body() as List<Students>?
                    findViewById<RecyclerView>(ViewIds.rvViewStudents).layoutManager = LinearLayoutManager(this@AdminSearchActivity,LinearLayoutManager.VERTICAL,false)
                    findViewById<RecyclerView>(ViewIds.rvViewStudents).adapter = AdminSearchAdapter(this@AdminSearchActivity,responseStudents!!)
                }
            }
        })
    }
    /**
     * Same flow as callDetailByPhone but against the name endpoint; the phone request type is
     * reused and only its orgId is set.
     */
    fun callDetailByName(name : String){
        val req_dt = ReqStudentDetailByPh()
        req_dt.orgId = Prefs.getString("my_organization","")
        val token = "Bearer "+Prefs.getString("token"," ")
        userService.fetchStudentDetailByName(token,name,req_dt).enqueue(object : retrofit2.Callback<List<Students>>{
            override fun onFailure(call: Call<List<Students>>, t: Throwable) {
                Log.i("jhxcbjb","s,cna,")
            }

            override fun onResponse(call: Call<List<Students>>, response: Response<List<Students>>) {
                if(response.code() == 200){
                    val responseStudents = response.body() as List<Students>?
                    findViewById<RecyclerView>(ViewIds.rvViewStudents).layoutManager = LinearLayoutManager(this@AdminSearchActivity,LinearLayoutManager.VERTICAL,false)
                    findViewById<RecyclerView>(ViewIds.rvViewStudents).adapter = AdminSearchAdapter(this@AdminSearchActivity,responseStudents!!)
                }
            }
        })
    }
    /**
     * Roll-number variant with the same 200-only check; it hands response.body() straight to the
     * adapter instead of going through a local variable.
     */
    fun callDetailByRollNo(roll : String){
        val req_dt = ReqStudentDetailByPh()
        req_dt.orgId = Prefs.getString("my_organization","")
        val token = "Bearer "+Prefs.getString("token"," ")
        userService.fetchStudentDetailByRoll(token,roll,req_dt).enqueue(object : retrofit2.Callback<List<Students>>{
            override fun onFailure(call: Call<List<Students>>, t: Throwable) {
                Log.i("jhxcbjb","s,cna,")
            }

            override fun onResponse(call: Call<List<Students>>, response: Response<List<Students>>) {
                if(response.code() == 200){
                    findViewById<RecyclerView>(ViewIds.rvViewStudents).layoutManager = LinearLayoutManager(this@AdminSearchActivity,LinearLayoutManager.VERTICAL,false)
                    findViewById<RecyclerView>(ViewIds.rvViewStudents).adapter = AdminSearchAdapter(this@AdminSearchActivity,response.body()!!)

                }
            }
        })
    }
}
