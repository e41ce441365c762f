/*
 * Carries one popup notice parsed by Gson, with each annotated property bound to its server JSON
 * key.
 */
package com.app.youzhuang.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep these defaults; Button1 and Button2 carry no annotation and match keys of exactly
 * those names.
 */
data class PopUp(@SerializedName("pop_No") var id: Int = 0,
                 //공지사항아이디
                 @SerializedName("pop_Title") var title: String = "",
                 //팝업제목
                 @SerializedName("pop_Start_date") var startDate: String = "",
                 //시작일
                 @SerializedName("pop_Url") var serverUrl: String = "",
                 //팝업 서버URL
                 @SerializedName("pop_UploadFileNm") var fileName: String = "",
                 //팝업파일명
                 @SerializedName("pop_SaveFileNm") var imageUrl: String = "",
                 //팝업파일 URL
                 @SerializedName("pop_Memo") var memo: String = "",
                 //팝업텍스트
                 @SerializedName("pop_FilePath") var filePath: String = "",
                 //팝업파일경로
                 var Button1: String = "",
                    //제목1
                 var Button2: String = "") {
                    //제목2
}//end_class
