/*
 * Each constant is the full URL of one endpoint, formed by appending a relative path to
 * MConstant.HOST, and the class has no methods. The fields are static final, so each value is
 * fixed once MAPI is initialized, and a later change to the host does not reach them.
 */
package com.ci123.noctt.constant;

/**
 * The server's URLs the RoboSpice requests post to, all on the one host setting MConstant.HOST
 * (fixed at startup). Endpoints that the Retrofit side (api/RetrofitAPI) also calls share its path.
 */
public class MAPI {
	/**
	 * Paths have no leading slash, so MConstant.HOST must end with one, or the host and "app/" run
	 * together. The constants are sorted by name.
	 */
	public static final String AUTH = MConstant.HOST + "app/api/all/auth.php";
	/**
	 * Most names are their script's file name in upper case, without .php, under app/api/all/; for
	 * example, BABY_COVER is baby_cover.php.
	 */
	public static final String BABY_COVER = MConstant.HOST + "app/api/all/baby_cover.php";
	public static final String BABY_FAMILY = MConstant.HOST + "app/api/all/baby_family.php";
	public static final String BABY_INFO = MConstant.HOST + "app/api/all/baby_info.php";
	public static final String BABY_INVITE_CODE = MConstant.HOST + "app/api/all/baby_invite_code.php";
	public static final String BABY_INVITE_VERIFY = MConstant.HOST + "app/api/all/baby_invite_verify.php";
	public static final String BIND_PHONE = MConstant.HOST + "app/api/all/bind_phone.php";
	/**
	 * There are three separate login URLs: CI123_LOGIN, OPEN_LOGIN and EDU_LOGIN, and the last one
	 * is on a different path.
	 */
	public static final String CI123_LOGIN = MConstant.HOST + "app/api/all/ci123_login.php";
	public static final String CIRCLE = MConstant.HOST + "app/api/all/circle.php";
	public static final String CIRCLE_DELETE = MConstant.HOST + "app/api/all/circle_delete.php";
	public static final String CIRCLE_DETAIL = MConstant.HOST + "app/api/all/circle_detail.php";
	public static final String CIRCLE_POST = MConstant.HOST + "app/api/all/circle_post.php";
	public static final String CIRCLE_REPLY = MConstant.HOST + "app/api/all/circle_reply.php";
	public static final String EDU_ASK4LEAVE = MConstant.HOST + "app/api/all/edu_ask4leave.php";
	/**
	 * EDU_BIND, EDU_BRANCH_NAME and EDU_LOGIN sit under baby/api/zj_baice/ and end in a slash
	 * rather than a .php script. Their names do not follow their paths (reg/, branch/,
	 * auth_login/).
	 */
	public static final String EDU_BIND = MConstant.HOST + "baby/api/zj_baice/reg/";
	public static final String EDU_BRANCH_NAME = MConstant.HOST + "baby/api/zj_baice/branch/";
	public static final String EDU_DYNAMIC_DETAIL = MConstant.HOST + "app/api/all/edu_dynamic_detail.php";
	public static final String EDU_DYNAMIC_REPLY = MConstant.HOST + "app/api/all/edu_dynamic_reply.php";
	public static final String EDU_LESSON = MConstant.HOST + "app/api/all/edu_lesson.php";
	public static final String EDU_LESSON_DETAIL = MConstant.HOST + "app/api/all/edu_lesson_detail.php";
	public static final String EDU_LESSON_RECORD = MConstant.HOST + "app/api/all/edu_lesson_record.php";
	public static final String EDU_LOGIN = MConstant.HOST + "baby/api/zj_baice/auth_login/";
	public static final String EDU_MY_DAILY = MConstant.HOST + "app/api/all/edu_my_daily.php";
	/**
	 * EDU_MY_DAILY_EXTEND is a separate script next to EDU_MY_DAILY, not a query option on it.
	 */
	public static final String EDU_MY_DAILY_EXTEND = MConstant.HOST + "app/api/all/edu_my_daily_extend.php";
	public static final String EDU_MY_LESSON = MConstant.HOST + "app/api/all/edu_my_lesson.php";
	public static final String EDU_SCHOOL = MConstant.HOST + "app/api/all/edu_school.php";
	public static final String EDU_TEACHER = MConstant.HOST + "app/api/all/edu_teacher.php";
	public static final String GET_NAME = MConstant.HOST + "app/api/all/get_name.php";
	public static final String MODIFY_PASSWORD = MConstant.HOST + "app/api/all/modify_password.php";
	public static final String MY_FEED = MConstant.HOST + "app/api/all/my_feed.php";
	public static final String MY_SHOW = MConstant.HOST + "app/api/all/my_show.php";
	public static final String OPEN_LOGIN = MConstant.HOST + "app/api/all/open_login.php";
	public static final String RECORD_ACT = MConstant.HOST + "app/api/all/record_act.php";
	public static final String RECORD_ADD = MConstant.HOST + "app/api/all/record_add.php";
	/**
	 * RECORD_ADD_WITH_PICS is its own script, not RECORD_ADD with a parameter, so choosing between
	 * the two changes the path.
	 */
	public static final String RECORD_ADD_WITH_PICS = MConstant.HOST + "app/api/all/record_add_with_pics.php";
	public static final String RECORD_BIG_BELLY = MConstant.HOST + "app/api/all/record_big_belly.php";
	public static final String RECORD_BORN = MConstant.HOST + "app/api/all/record_born.php";
	public static final String RECORD_DEL = MConstant.HOST + "app/api/all/record_del.php";
	public static final String RECORD_DETAIL = MConstant.HOST + "app/api/all/record_detail.php";
	/**
	 * RECORD_IMPORT_DELETE and RECORD_DEL are likewise two distinct scripts.
	 */
	public static final String RECORD_IMPORT_DELETE = MConstant.HOST + "app/api/all/record_import_delete.php";
	public static final String RECORD_MESSAGE = MConstant.HOST + "app/api/all/record_message.php";
	/**
	 * RECORD_MESSAGE_REMOVE_ALL also has its own script beside RECORD_MESSAGE.
	 */
	public static final String RECORD_MESSAGE_REMOVE_ALL = MConstant.HOST + "app/api/all/record_message_remove_all.php";
	public static final String RECORD_REPLY = MConstant.HOST + "app/api/all/record_reply.php";
	public static final String RECORD_UPDATE = MConstant.HOST + "app/api/all/record_update.php";
	public static final String RECORD_ZAN = MConstant.HOST + "app/api/all/record_zan.php";
	public static final String REGISTER = MConstant.HOST + "app/api/all/register.php";
	public static final String SHOW_LIST = MConstant.HOST + "app/api/all/show_list.php";
	public static final String SHOW_ZAN = MConstant.HOST + "app/api/all/show_zan.php";
	public static final String SINGLE_SHOW = MConstant.HOST + "app/api/all/single_show.php";
	public static final String TEST_NAME = MConstant.HOST + "app/api/all/test_name.php";
	/**
	 * UPLOAD_AVATAR and UPLOAD_IMG are named apart from their scripts, user_update_avatar.php and
	 * upimg.php, so search by path rather than by constant name.
	 */
	public static final String UPLOAD_AVATAR = MConstant.HOST + "app/api/all/user_update_avatar.php";
	public static final String UPLOAD_IMG = MConstant.HOST + "app/api/all/upimg.php";
	/**
	 * USER and USER_DATA point at two scripts, user.php and user_data.php.
	 */
	public static final String USER = MConstant.HOST + "app/api/all/user.php";
	public static final String USER_DATA = MConstant.HOST + "app/api/all/user_data.php";
	public static final String VALIDATE = MConstant.HOST + "app/api/all/validate.php";
}
