package tw.com.lanvotix.android.animad.tv.model.datamodel.user

object Type {
    /**
     * No TypeString maps here, so mapMemberTypeStringToInt never returns NO_LOGIN.
     */
    const val NO_LOGIN = 0  //尚未登入
    const val FREE = 1      //免費會員
    const val WEB = 2       //備用
    const val ANDROID = 3   //Android
    const val IOS = 4       //iOS
    const val SERIAL = 5    //序號
}
