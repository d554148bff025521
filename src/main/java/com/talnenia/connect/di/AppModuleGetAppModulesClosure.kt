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
internal object AppModuleGetAppModulesClosure : (ModuleDefinition) -> Unit {
    override fun invoke(receiver: ModuleDefinition) {
        receiver.definitions.add(
            BeanDefinition("", LoginViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x1(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", UserRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x2(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminBatchRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x3(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminContentRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x4(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeedbackRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x5(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", QuizRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x6(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", Utils::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x7(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ToolbarHelper::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x8(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", QuizViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x9(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", CustomToast::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x10(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ImageHelper::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x11(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AlertDialogHelper::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x12(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ProfileViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x13(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AskDoubtViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x14(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", PracticeRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x15(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DoubtsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x16(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DoubtsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x17(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DashBoardViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x18(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FeeViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x19(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ConnectionLiveData::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x20(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", QuizFetchViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x21(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", BatchViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x22(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DetectHtml::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x23)
        )

        receiver.definitions.add(
            BeanDefinition("", LogoUtils::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x24(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", Database::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x25(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ApplicationDao::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x26(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AddressDao::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x27(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", RouteManager::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x28(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AssignmentsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x29(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AssignmentsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x30(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FeesRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x31(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeesViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x32(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminEventsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x33(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", EventsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x34(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", MainRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x35(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", MainViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x36(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ContentViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x37(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminQuizRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x38(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminQuizViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x39(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FeedbackViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x40(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", StudentAssignmentViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x41(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AttendanceViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x42(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminAttendanceRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x43(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminDoubtsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x44(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminDoubtsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x45(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FilterFragmentViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x46(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminAnswerViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x47(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", EnquiryViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x48(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminEnquiryRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x49(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeeStatViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x50(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DownloadRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x51(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DownloadViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x52(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", UploadFileViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x53(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", ProfileProgressViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = true,
                definition = AppModuleGetAppModulesClosure1x54(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminLeadsRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x55(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", LeadsViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x56(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DevicelockRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x57(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", DeviceViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x58(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminFeeDashboardRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x59(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FeeDashboardViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x60(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", MarketPlaceRepository::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x61(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", PublicStoreViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x62(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", RevenueViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x63(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", FacebookEventHelper::class, kind = Kind.Single, isEager = false, allowOverride = true,
                definition = AppModuleGetAppModulesClosure1x64(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminLiveClassRepository::class, kind = Kind.Single, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x65(receiver))
        )

        receiver.definitions.add(
            BeanDefinition("", AdminLiveClassViewModel::class, kind = Kind.Factory, isEager = false, allowOverride = false,
                definition = AppModuleGetAppModulesClosure1x66(receiver))
        )
    }
}
