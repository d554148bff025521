/*
 * Declares the app's Koin bindings by appending one BeanDefinition per type to the module's
 * definitions list, 66 in all. Each entry pairs a class with a definition function object. When
 * Koin needs that type, the function resolves the constructor dependencies from the same module's
 * instance registry and builds the instance. Repositories, the database, DAOs and most helpers are
 * registered as Single, so one instance is created on first request and reused. All view models,
 * plus Utils, ToolbarHelper, RouteManager and MarketPlaceRepository, are Factory, so every request
 * builds a new object. No entry is eager, so nothing is constructed while this function runs.
 */
package com.talnenia.connect.di

import com.talnenia.connect.admin.repository.AdminAttendanceRepository
import com.talnenia.connect.admin.repository.AdminBatchRepository
import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.admin.repository.AdminEnquiryRepository
import com.talnenia.connect.admin.repository.AdminEventsRepository
import com.talnenia.connect.admin.repository.AdminFeeDashboardRepository
import com.talnenia.connect.admin.repository.AdminFeedbackRepository
import com.talnenia.connect.admin.repository.AdminLeadsRepository
import com.talnenia.connect.admin.repository.AdminLiveClassRepository
import com.talnenia.connect.admin.repository.AdminQuizRepository
import com.talnenia.connect.admin.repository.AssignmentsRepository
import com.talnenia.connect.admin.repository.FeesRepository
import com.talnenia.connect.admin.repository.MainRepository
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import com.talnenia.connect.admin.views.attendance.viewmodel.AttendanceViewModel
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.admin.views.doubts.AdminAnswerViewModel
import com.talnenia.connect.admin.views.doubts.AdminDoubtsViewModel
import com.talnenia.connect.admin.views.doubts.FilterFragmentViewModel
import com.talnenia.connect.admin.views.enquiry.viewmodel.EnquiryViewModel
import com.talnenia.connect.admin.views.events.viewmodel.EventsViewModel
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.admin.views.feedback.viewmodel.FeedbackViewModel
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.admin.views.feestats.viewmodel.AdminFeeStatViewModel
import com.talnenia.connect.admin.views.golive.viewmodel.AdminLiveClassViewModel
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.customviews.CustomToast
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.data.repository.QuizRepository
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.devicelock.repository.DevicelockRepository
import com.talnenia.connect.devicelock.viewmodel.DeviceViewModel
import com.talnenia.connect.download.repository.DownloadRepository
import com.talnenia.connect.download.viewmodel.DownloadViewModel
import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.persistance.local.Database
import com.talnenia.connect.ui.feemodule.FeeViewModel
import com.talnenia.connect.ui.login.LoginViewModel
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.ui.profileprogress.ProfileProgressViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.ConnectionLiveData
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.FacebookEventHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.LogoUtils
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.UploadFileViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.assignment.viewmodel.StudentAssignmentViewModel
import com.talnenia.connect.views.homepage.marketplace.PublicStoreViewModel

import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

// Registers every app-level Koin definition on the given module.
internal object AppModulesDefinition : (ModuleDefinition) -> Unit {
    /**
     * Every entry uses the empty name, so each type has one default binding and is requested by
     * class alone. Every entry except DetectHtml hands the receiver to its definition so it can
     * resolve further types from the same registry. Because nothing is eager, registration order
     * does not decide construction order: a type is built when requested and pulls its
     * dependencies at that moment.
     */
    override fun invoke(receiver: ModuleDefinition) {
        // Factory, so each request yields a new LoginViewModel and no instance is shared between
        // callers.
        receiver.definitions.add(
            BeanDefinition("", LoginViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = LoginViewModelDefinition(receiver))
        )

        // Single: the first request builds the UserRepository, and later requests get that same
        // instance.
        receiver.definitions.add(
            BeanDefinition("", UserRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = UserRepositoryDefinition(receiver))
        )

        // Shared Single that BatchViewModelDefinition resolves, so every BatchViewModel works
        // against this one repository.
        receiver.definitions.add(
            BeanDefinition("", AdminBatchRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminBatchRepositoryDefinition(receiver))
        )

        // Single resolved by ContentViewModelDefinition, so all ContentViewModel instances share
        // it.
        receiver.definitions.add(
            BeanDefinition("", AdminContentRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminContentRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeedbackRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminFeedbackRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", QuizRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = QuizRepositoryDefinition(receiver))
        )

        // Utils is a Factory, so each resolve gets a new Utils. AlertDialogHelper,
        // ConnectionLiveData and the repositories that depend on it each receive their own
        // instance rather than a shared one.
        receiver.definitions.add(
            BeanDefinition("", Utils::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = UtilsDefinition(receiver))
        )

        // Factory like Utils, so every request constructs a new ToolbarHelper.
        receiver.definitions.add(
            BeanDefinition("", ToolbarHelper::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = ToolbarHelperDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", QuizViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = QuizViewModelDefinition(receiver))
        )

        // Single, so the first CustomToast built is the one handed to every later request.
        receiver.definitions.add(
            BeanDefinition("", CustomToast::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = CustomToastDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ImageHelper::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = ImageHelperDefinition(receiver))
        )

        // Single built from the Utils resolved at its first request (see
        // AlertDialogHelperDefinition).
        receiver.definitions.add(
            BeanDefinition("", AlertDialogHelper::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AlertDialogHelperDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ProfileViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = ProfileViewModelDefinition(receiver))
        )

        // Built per request around the shared DoubtsRepository Single registered further down.
        // This works because the repository is looked up when the view model is requested, not
        // here.
        receiver.definitions.add(
            BeanDefinition("", AskDoubtViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AskDoubtViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", PracticeRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = PracticeRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DoubtsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = DoubtsRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DoubtsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = DoubtsViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DashBoardViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = DashBoardViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FeeViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = FeeViewModelDefinition(receiver))
        )

        // Single built on first request from the registry's Context and a new Utils, then reused
        // by every caller.
        receiver.definitions.add(
            BeanDefinition("", ConnectionLiveData::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = ConnectionLiveDataDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", QuizFetchViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = QuizFetchViewModelDefinition(receiver))
        )

        // Factory whose definition pulls the AdminBatchRepository Single registered above, so each
        // new BatchViewModel gets the same repository.
        receiver.definitions.add(
            BeanDefinition("", BatchViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = BatchViewModelDefinition(receiver))
        )

        // Unlike every other entry, DetectHtmlDefinition is passed as-is rather than constructed
        // with the receiver.
        receiver.definitions.add(
            BeanDefinition("", DetectHtml::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = DetectHtmlDefinition)
        )

        receiver.definitions.add(
            BeanDefinition("", LogoUtils::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = LogoUtilsDefinition(receiver))
        )

        // Database is a Single, so ApplicationDaoDefinition always reads its DAO from this one
        // database instance.
        receiver.definitions.add(
            BeanDefinition("", Database::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = DatabaseDefinition(receiver))
        )

        // Also a Single, so the database's applicationDao property is read once and that DAO is
        // reused afterwards.
        receiver.definitions.add(
            BeanDefinition("", ApplicationDao::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = ApplicationDaoDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AddressDao::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AddressDaoDefinition(receiver))
        )

        // Factory, so each request constructs a new RouteManager.
        receiver.definitions.add(
            BeanDefinition("", RouteManager::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = RouteManagerDefinition(receiver))
        )

        // Single shared by every AssignmentsViewModel, built from the registry's ApiInterface and
        // a new Utils.
        receiver.definitions.add(
            BeanDefinition("", AssignmentsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AssignmentsRepositoryDefinition(receiver))
        )

        // Factory whose definition resolves the AssignmentsRepository Single above on every call.
        receiver.definitions.add(
            BeanDefinition("", AssignmentsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AssignmentsViewModelDefinition(receiver))
        )

        // Single shared by all AdminFeesViewModel instances that the following Factory entry
        // creates.
        receiver.definitions.add(
            BeanDefinition("", FeesRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = FeesRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeesViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AdminFeesViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminEventsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminEventsRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", EventsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = EventsViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", MainRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = MainRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", MainViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = MainViewModelDefinition(receiver))
        )

        // A new ContentViewModel per request, each given the AdminContentRepository Single
        // registered near the top.
        receiver.definitions.add(
            BeanDefinition("", ContentViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = ContentViewModelDefinition(receiver))
        )

        // Single built on first request from ApiInterface and a new Utils. All AdminQuizViewModel
        // instances then share it.
        receiver.definitions.add(
            BeanDefinition("", AdminQuizRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminQuizRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminQuizViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AdminQuizViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FeedbackViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = FeedbackViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", StudentAssignmentViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = StudentAssignmentViewModelDefinition(receiver))
        )

        // AttendanceViewModel is registered before the AdminAttendanceRepository it depends on.
        // The order is harmless because resolution happens at request time.
        receiver.definitions.add(
            BeanDefinition("", AttendanceViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AttendanceViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminAttendanceRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminAttendanceRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminDoubtsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminDoubtsRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminDoubtsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AdminDoubtsViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FilterFragmentViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = FilterFragmentViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminAnswerViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AdminAnswerViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", EnquiryViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = EnquiryViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminEnquiryRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminEnquiryRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeeStatViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AdminFeeStatViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DownloadRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = DownloadRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DownloadViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = DownloadViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", UploadFileViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = UploadFileViewModelDefinition(receiver))
        )

        // One of only two entries with allowOverride true, so another definition of
        // ProfileProgressViewModel may replace this binding. Every other entry disallows that.
        receiver.definitions.add(
            BeanDefinition("", ProfileProgressViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = true,
                definition = ProfileProgressViewModelDefinition(receiver))
        )

        // Single built from ApiInterface and a new Utils (see AdminLeadsRepositoryDefinition).
        receiver.definitions.add(
            BeanDefinition("", AdminLeadsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminLeadsRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", LeadsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = LeadsViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DevicelockRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = DevicelockRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DeviceViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = DeviceViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeeDashboardRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminFeeDashboardRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FeeDashboardViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = FeeDashboardViewModelDefinition(receiver))
        )

        // The only repository registered as Factory, so each request gets a new
        // MarketPlaceRepository instead of a shared one.
        receiver.definitions.add(
            BeanDefinition("", MarketPlaceRepository::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = MarketPlaceRepositoryDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", PublicStoreViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = PublicStoreViewModelDefinition(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", RevenueViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = RevenueViewModelDefinition(receiver))
        )

        // The second and last entry that allows a later definition of the same type to override
        // it.
        receiver.definitions.add(
            BeanDefinition("", FacebookEventHelper::class, kind = Kind.Single, isEager = false, allowOverride = true,
                definition = FacebookEventHelperDefinition(receiver))
        )

        // Single that AdminLiveClassViewModelDefinition resolves, so all live-class view models
        // share one repository built from ApiInterface and a new Utils.
        receiver.definitions.add(
            BeanDefinition("", AdminLiveClassRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AdminLiveClassRepositoryDefinition(receiver))
        )

        // Factory, so each request builds a new view model around the Single repository above.
        receiver.definitions.add(
            BeanDefinition("", AdminLiveClassViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AdminLiveClassViewModelDefinition(receiver))
        )
    }
}
