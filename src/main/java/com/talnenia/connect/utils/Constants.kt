/*
 * Collects fixed strings, a few numbers and some mutable process-wide values in one companion
 * object, and turns a failed call's Throwable into a message for display. Most entries are
 * compile-time String constants, so two entries with the same text are interchangeable wherever
 * they are compared or used as keys. The var entries are shared state that any caller can read or
 * overwrite, and nothing here orders those accesses. getErrorMessage prefers the "message" field
 * of an HTTP error body, then the throwable's own text, then a fixed phrase.
 */
package com.talnenia.connect.utils

import org.json.JSONObject
import retrofit2.HttpException

/**
 * The outer class holds nothing itself; every member sits in the companion object, so callers
 * reach them as Constants.NAME without creating an instance.
 */
class Constants {

    companion object {

        const val FLAVOUR_NAME="flavourname"
        const val MODE = "mode"
        const val SMS_SENDER_ID = "AD-DSHSMS"
        const val USER_ROLE = "user_role"
        /**
         * STUDENT is upper case and TEACHER lower case, and String equality is case-sensitive, so
         * a role value must match each one's exact case.
         */
        const val STUDENT = "STUDENT"
        const val TEACHER = "teacher"
        const val DARK_THEME ="darkTheme"
        const val FIREBASE_TOKEN = "firebase_token"
        const val ADMIN_LOGGED_IN = "admin_logged_in"
        /**
         * This text equals Android's standard connectivity-change broadcast action, so it can be
         * used directly as an IntentFilter action.
         */
        const val CONNECTION_FILTER = "android.net.conn.CONNECTIVITY_CHANGE"
        const val CONTENT_MANAGEMENT = "CONTENT_MANAGEMENT"
        /**
         * 3 days × 24 h × 60 min × 60 s × 1000 ms = 259,200,000. The L suffix makes it a Long, so
         * adding it to a millisecond timestamp stays in Long arithmetic.
         */
        const val THREE_DAYS = 259200000L


        //GST Constant
        const val GST = 2.95


        const val U_NAME = "u_name"
        const val U_EMAIL = "u_email"
        const val U_CITY = "u_city"
        const val U_MNO = "u_mno"
        const val U_PASSWORD = "u_password"
        const val PREFIX = "prefix"

        //MARKETPLACE CONSTANTS
        const val EMAIL = "email"
        const val MY_ORGANIZATION = "my_organization"
        const val TOKEN = "token"
        const val ORG_NAME = "orgname"
        const val ORGMAP = "orgmap"
        const val ORGCODE = "orgcode"
        const val LOGGED_IN = "loggedIn"
        const val USER_NAME = "userName"
        const val USER_PHONE = "userphone"
        /**
         * CURRENT_COURSE_ID below has the same text, "current_course", so a value written under
         * either name is read back under the other.
         */
        const val CURRENT_COURSE = "current_course"
        /**
         * This is a plain val, not const, so it is read through a getter at run time and cannot
         * serve as an annotation argument. The same holds for the other non-const vals in this
         * object.
         */
        val MARKETPLACE_PRODUCT_NAME = "ProductName"
        const val INSTITUTECODE = "institutecode"
        const val CURRENT_COURSE_ID = "current_course"
        val IS_COURSE_PURCHASED = "purchased course"
        const val CURRENT_LECTURE_BATCH = "current_lecture_batch"
        val IS_DIRECT_CECKOUT = "DIRECT_CHECKOUT"
        val DIRECT_CHECKOUT_PRODUCT_ID = "DIRECT_CHECKOUT_PRODUC_ID"
        const val ZOOM_WEB_VIEW_STRING = "web view zoom"
        const val PRODUCTID = "productid"
        const val RAZORPAYORDERID = "razorpayOrderId"
        const val FIRSTVISIT = "firstvisit"
        const val FIRST_VIDEO = "firstvideo"
        const val LAST_LECTURE_IMG_URL = "last_lecture_image_url"
        const val LAST_LECTURE_COURSE_NAME = "LAST_LECT_CPURSE_NAME"
        const val LAST_LECTURE_COURSE_ID = "last_lecture_course_id"
        const val LAST_TOPIC_STUDIED_NAME = "topic_studied"
        const val LAST_TOPIC_STUDIED_ID = "topic_id"
        const val LAST_SUBJECT_STUDIED_ID = "studied_id"
        const val LAST_SUBJECT_STUDIED_NAME = "subject_studied"
        const val LAST_LECTURE_NAME = "last_lecture_name"
        const val LAST_LECTURE_AVAILABLE = "is_LAST_LECT_AVAILABLE"
        const val CURRENT_LECTURE_BATCH_ID = "current_lecture_batch_id"
        const val LECTURE_ID = "lecture_id"
        const val BATCHCODE = "batchcode"
        const val PROFILE_DATA = "profile"
        const val PRODUCT_LIST = "product_list"

        const val ALL_DOUBTS = "all_doubts"
        const val MY_DOUBTS = "MY DOUBTS"
        const val ANSWERED_LIST = "answered_list"
        const val RESUME_DATA = "resume_data"



        //INSTITUTE REGISTER SCREEN
        const val ORGANISATION = "organisation"
        const val STOREORGNAME = "storeorgname"
        const val STOREVISIBLITY = "storevisiblity"
        const val VIEWVISIBLITY = "viewvisiblity"
        const val HOMEWORKVISIBLITY = "homeworkvisiblity"
        const val QUIZVISIBLITY = "QUIZVISIBLITY"
        const val PRACTICEVISIBLITY = "PRACTICEVISIBLITY"
        const val DOUBTSVISIBLITY = "DOUBTSVISIBLITY"
        const val CHATVISIBLITY = "chatvisiblity"
        const val EVENTSVISIBLITY = "EVENTSVISIBLITY"
        const val STUDENTFEEVISIBLITY = "studentfeevisiblity"
        /**
         * "Authorization" is the standard HTTP header name, and header names match
         * case-insensitively on the wire.
         */
        const val AUTHORIZATION = "Authorization"
        /**
         * This is a non-const val like the marketplace entries above, so the const-only
         * restrictions apply to it as well.
         */
        val ISCHATING = "ischating"


        const val ENQUIRY ="enquiry"
        const val SORT_FILTER ="sortfilter"
        const val DATE_RANGE ="date_range"
        const val CLASS ="class"
        const val SUBJECT_FILTER ="subject_filter"
        const val CHAPTER_FILTER ="chapter_filter"

        //FACTORS FOR ENQUIRY
        const val LEAD = "lead"
        const val UPDATED_LEAD = "updated_lead"
        const val END = "end"
        const val START = "start"
        const val STARTEDBY = "startedby"



        const val LIVESTREAMINGVISIBLITY ="livestremingvisiblity"
        const val ZOOMLECTUREVISIBLITY ="zoomlecturevisiblity"
        const val FEEVISIBLITY ="FEEVISIBLITY"

        const val LEAVEVISIBLITY ="LEAVEVISIBLITY"
        const val ATTENDANCEVISIBLITY ="ATTENDANCEVISIBLITY"
        const val DASHBOADVISIBLITY ="DASHBOADVISIBLITY"
        const val USER_IMAGE = "userImage"
        const val SENDER_USER_ID = "senderuserid"
        const val SENDER_FIREBASE_ID = "senderfirebaseid"
        const val QUIZSHOWCASE = "quizshowcase"
        const val PRACTICESHOWCASE = "practiceshowcase"
        const val ASKDOUBTSHOWCASE = "askdoubtshowcase"
        const val DASHBOARDSHOWCASE = "dashboardshowcase"

        const val DAILYDOSEVISIBLITY ="DAILYDOSEVISIBLITY"


        const val REVENUE = "revenue"
        const val COURSEFEE ="coursefee"
        const val IS2021 ="is2021"
        const val FEES ="fees"
        const val SINGLE_BATCH_ID = "single_batch_id"
        const val REFERENCEMATERIAL ="referencematerial"
        const val COURSE_BATCH_ID = "course_batch_id"
        const val COURSE_BATCH_NAME = "course_batch_name"
        const val PUBLICSTOREVISIBLE ="publicstorevisible"
        const val PUBLICSTORETHEMECOLOR ="publicstorethemecolor"


        //PRACTICE
        const val PRACTICE_TYPE = "practice_type"
        const val PRACTICE_TOPIC_ID = "practice_topic_id"


        const val TRANSACTION_HISTORY = "transaction_history"
        /**
         * These three texts name assignment states and are told apart only by exact string match.
         */
        const val ASSIGNMENT_UPCOMING = "upcoming"
        const val ASSIGNMENT_ONGOING = "ongoing"
        const val ASSIGNMENT_COMPLETED = "completed"


        //ASSIGNMENT
        const val ASSIGNMENTID = "assignmnetid"
        const val BUGF_FINISH = "bugfender_quiz_finish"
        const val BUGF_NETWORK_STATUS = "bugfender_quiz_network"
        const val BUGF_NEXT = "bugfender_quiz_next"
        const val BUGF_PREV = "bugfender_quiz_prev"
        const val BUGF_SELECTED_OPTION = "bugfender_quiz_selected_option"
        const val BUGF_QUIZ_ID = "bugfender_quiz_id"
        const val BUGF_SUBMISSION_FAILURE = "bugfender_submission_failure"
        const val BUGF_USER_ID = "bugfender_user_name"


        //REGISTER LOGIN
        const val REGISTER_BATCH = "register_batch"
        const val REGISTER_INSTITUTE = "register_institute"


        //QUIZ_TYPE
        const val MCQQUESTIONS = "mcqquestion"
        const val NUMERALSQUESTION = "NUMERALSQUESTION"
        const val SCQQUESTION = "scqquestion"
        const val MATHSNUMERALSARRAY = "mathsnumeralsarray"
        const val PHYNUMERALSARRAY = "phynumeralsarray"
        const val CHEMNUMERALSARRAY = "chemnumeralsarray"
        const val OFFLINEANSWERS = "offlineanswers"
        const val OFFLINEID = "offlineid"
        const val QUESTIONID = "questionid"

        //QUIZ_TYPE
        const val PASSAGEQUESTION = "passagequestion"
        /**
         * The value is the String "false", not a Boolean. Comparing it with false or with "False"
         * does not match.
         */
        const val ISRESUME = "false"
        /**
         * These type names mix cases ("SCQ", "Numeric", "Passage"), so matching needs the exact
         * case given here.
         */
        const val SCQ = "SCQ"
        const val MCQ = "MCQ"
        const val NUMERIC = "Numeric"
        const val PASSAGE = "Passage"


        const val QUESTIONOFDAY = "questionofday"
        const val CONCEPTOFDAY = "conceptofday"
        const val QOD_COURSE = "qodcourse"
        const val USER_STATE = "userstate"
        const val USER_CITY = "usercity"


        const val SUBJECT_ID = "subjectId"
        const val CHAPTER_ID = "chapter_id"
        const val ASK_COURSE_NAME = "ask_course_name"
        const val ASK_COURSE_ID = "ask_course_id"
        const val ASK_SUBJECT_NAME = "ask_subject_name"
        const val ASK_SUBJECT_ID = "ask_subject_id"
        const val ASK_CHAPTER_NAME = "ask_chapter_name"
        const val ASK_CHAPTER_ID = "ask_chapter_id"
        const val DOUBT_COURSE_ID = "doubt_course_id"
        const val DOUBT_COURSE_NAME = "doubt_course_name"

        //STUDY VIEW
        const val CURRENT_BATCH_ID = "current_batch_id"

        const val LAST_TIME = "last_saved_time"
        const val SUBMISSION_DATE = "submission_date"


        const val ASSIGNMENT_DESCRIPTION = "assignment_description"
        const val ASSIGNMENT_TYPE = "assignment_type"
        const val ASSIGNMENT_TITLE = "assignment_title"

        const val CURRENT_USER_RESPONSE = "current_user_response"
        const val CURRENT_USER_CHAPTER = "current_user_chapter"
        const val FILE_CONSTANT = "file"
        const val UPLOADED_IMAGE_URL = "uploaded_image_url"


        const val DURATION = "duration"
        const val CHARGES = "charges"


        //NEW BATCH FEATURE
        const val CURRENT_BATCH = "current_batch"
        const val CURRENT_SELECTED_COURSE = "current_selected_course"
        const val NEW_COURSE_LIST = "new_course_list"
        const val BATCHLIST = "batchlist"
        const val BATCH_FLAG = "batch_flag"
        const val SUBJECT_LIST = "subject_list"
        const val CURRENT_SUBJECT_SELECTED = "current_subject_selected"



        //QUIZ HISTORY QUIZ ID
        const val CURRENT_ATTEMPT_ID = "attempt_id"
        const val RESUME_ATTEMPT_ID = "resume_attempt_id"
        const val CURRENT_QUIZ_ID = "current_quiz_id"


        const val PREV_VERSION ="previousversion"
        const val NOT_SHOWN_WELCOME_ACTIVITY ="NotShownWelcomeActivity"


        /**
         * TIME_TAKEN is a mutable Int starting at 0 and shared by the whole process. Its value
         * lives only in memory, so it returns to 0 whenever the process restarts.
         */
        var TIME_TAKEN = 0
        const val PRACTICEATTEMPTID = "practiceattemptid"
        const val UTYPE = "utype"
        const val CHALLENGEID = "CHALLENGEID"


        const val ALLORGFORPACKAGE = "allorgforpackage"



        const val PERMISSIONS_CODE = 77

        const val APP_LOGO = "applogo"


        const val RESUMEBAR = "resumebar"


        const val SUBJECT_NAME = "subject_name"
        const val SUBFOLDER = "subfolder"
        const val SECTION_ID = "section_id"
        const val SECTION_NAME = "section_name"
        const val FATHERSNAME = "fathresname"
        const val ADDRESS = "address"



        const val FINISHQUIZ = "finishquiz"
        const val QUIZQUESTION = "quizquestion"
        const val JUMPQUIZ = "jumpquiz"
        const val ROLESLIST = "roleslist"
        const val BatchID = "batchID"

        const val TWITTER = "twitter"
        const val FACEBOOK = "facebook"
        const val YOUTUBE = "youtube"
        const val DEFULT_PAGE_LIMIT = 25

        const val FACEBOOK_APP_ID="fb_pixel_id"








        /**
         * FLOAT_SHOWN starts as true on each process start, and any assignment is seen by every
         * later reader.
         */
        var FLOAT_SHOWN = true
        const val VIDEO_PLAYBACK_SEEK = "playback seek"
        /**
         * IS_QOD and QOD_TIME_SPENT are vars even though they hold key-like text. Reassigning one
         * changes the text that every later reader gets.
         */
        var IS_QOD = "isqod"
        var QOD_TIME_SPENT = "qodtimespent"


        /**
         * These three doubt-related strings are also vars, so the const-style assumption that
         * their text is fixed does not hold.
         */
        var SUBJECTDOUBT = "subjectdoubt"
        var CHAPTERDOUBT = "chapterdoubt"
        var QUESTIONDOUBT = "questiondoubt"
        const val DOUBT_FILTER_ID = "doubtfilterid"
        const val DOUBT_FILTER_NAME = "doubtfiltername"
        const val QUIZ_DATA = "quiz_data"

        const val ONLY_ONE_BATCH = "only_one_batch"
        const val QUIZ_INS = "quiz_ins"
        const val QUIZ_NAME = "quiz_name"
        const val QUIZ_TIMER = "quiz_timer"
        const val QUIZ_COURSE_ID = "quiz_course_id"
        const val QUIZ_ID = "quiz_id"
        const val QUIZ_COURSE_NAME = "quiz_course_name"
        const val DOUBT_ID = "doubtId"
        const val USER_ID = "user_id"
        const val IS_DELETED = "is_deleted"
        const val SHOWNOTIFICATION = "shownotification"
        /**
         * INCORRECT_COUNT and RIGHT_COUNT are in-memory counters starting at 0. Code that reuses
         * them must reset them itself, because nothing here does.
         */
        var INCORRECT_COUNT = 0
        var RIGHT_COUNT = 0

        const val FEEDBACK_TIME = "feedback_time"

        const val JEE_PATTERN_LIMIT = "jee_pattern_limit"

        const val FEEDBACKTYPE = "feedbacktype"
        const val FEEDBACKID = "feedbackid"

        const val BATCH_NAME = "batch_name"
        const val PUBLISH = "publish"
        const val FLAG = "flag"
        /**
         * COUNT_ON_FIREBASE is another process-wide Int that starts at 0 and is kept only in
         * memory.
         */
        var COUNT_ON_FIREBASE = 0
        const val CLASS_NAME = "class_name"
        const val CLASS_ID = "class_id"

        /**
         * The name and the text differ ("option_list"), and code that matches by value sees only
         * the text.
         */
        const val RESPONSE_LIST = "option_list"
        /**
         * RELOAD_DOUBTS starts as false. One caller can set it so that another later sees true; it
         * stays set until someone assigns it back.
         */
        var RELOAD_DOUBTS = false

        const val FOLDER = "folder"
        const val FOLDER_NAME = "folder_name"
        const val FOLDER_ID = "folder_id"
        const val LAST_ELEMENT = "last_element"

        const val IS_FROM_MARKET_PLACE = "isFromMarketPlace"

        const val STUDENT_NAME = "student_name"
        const val STUDENT_ID = "student_id"
        const val STUDENT_PHONE = "student_phone"

        const val ASSIGNMEMT_DETAILS = "assignment_details"
        const val SUBMISSION_ID = "submission_id"

        const val STATUS = "status"

        const val RECENTLY_STUDIED = "recently_studied"


        /**
         * Builds a display message from any Throwable without rethrowing it. For an HTTP error
         * with body {"message":"Invalid token"}, it returns "Invalid token". If the body is not
         * JSON or has no "message" key, JSONObject or getString throws, and the catch returns
         * "Something went wrong". Any other throwable returns its localizedMessage, so an
         * exception with message "timeout" yields "timeout", or the fixed phrase when that message
         * is null.
         */
        fun getErrorMessage(
            throwable: Throwable
        ): String {
            // Only Retrofit's HttpException carries a server response, so only that branch tries
            // to parse a body.
            return if (throwable is HttpException) {
                // The body must be present. If response() or errorBody() gives null, the !! throws
                // NullPointerException here, before the try, so it reaches the caller instead of
                // the fallback. string() reads the body stream, which can be consumed only once.
                val errorBody = throwable.response()?.errorBody()!!.string()
                try {
                    // Both the constructor (malformed JSON) and getString (missing key) can throw,
                    // and both cases fall to the same fallback text.
                    JSONObject(errorBody).getString("message")
                } catch (e: Exception) {
                    "Something went wrong"
                }
            } else {
                // The stack trace is printed only for non-HTTP failures, because HTTP errors are
                // turned into a server message above.
                throwable.printStackTrace()
                // localizedMessage can be null, for example for an exception created with no
                // message, so the elvis operator guarantees a non-null result.
                throwable.localizedMessage ?: "Something went wrong"
            }
        }

    }
}
