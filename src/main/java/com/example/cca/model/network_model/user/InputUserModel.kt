/*
 * Collects the text a user types into the sign-up, sign-in and password forms, and checks it. Each
 * check reads the mutable m-fields at call time, so callers set the fields first and validate
 * afterwards. positionEmpty reports every failing rule as an index, while the boolean helpers
 * answer single questions.
 */
package com.example.cca.model.network_model.user

import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

class InputUserModel(
    fullName: String = "",
    email: String = "",
    password: String = "",
    confirmPassword: String = "",
    otp: String = "",
    key: String = ""
) : Serializable {
    var mFullName = fullName
    var mEmail = email
    var mPassword = password
    var mConfirmPassword = confirmPassword
    var mOTP = otp
    var mKey = key
    /**
     * Requires a digit, a lowercase letter, an uppercase letter and one symbol from the bracketed
     * set, with a total length of 8 to 20.
     */
    private val PASSWORD_PATTERN =
        "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!@#&()–[{}]:;',?/*~$^+=<>]).{8,20}$"
    private val pattern: Pattern = Pattern.compile(PASSWORD_PATTERN)
    fun checkNotEmpty(): Boolean {
        // Also requires the password pattern and matching passwords, but skips the email format
        // check.
        return mFullName.isNotEmpty() && mEmail.isNotEmpty()
                && mPassword.isNotEmpty() && mConfirmPassword.isNotEmpty() && isPasswordValid() && mConfirmPassword.equals(mPassword)
    }

    fun checkSignInNotEmpty() : Boolean {
        return mEmail.isNotEmpty() && mPassword.isNotEmpty()
    }

    fun checkPasswordNotEmpty() : Boolean {
        // Returns true when mPassword is empty.
        return mPassword.isEmpty()
    }

    fun checkConfirmPasswordNotEmpty() : Boolean {
        return mConfirmPassword.isEmpty()
    }

    fun unComparePassword() : Boolean {
        return !mConfirmPassword.equals(mPassword)
    }

    /**
     * Codes 0 to 6 name the failing rules in order. For an all-blank form this gives 0,1,2,3,5,6;
     * code 4 is absent because the two empty passwords are equal.
     */
    fun positionEmpty() : ArrayList<Int> {
        val list = ArrayList<Int>()
        if(mFullName.isEmpty()){
            list.add(0)
        }
        if(mEmail.isEmpty()){
            list.add(1)
        }
        if(mPassword.isEmpty()){
            list.add(2)
        }
        if(mConfirmPassword.isEmpty()){
            list.add(3)
        }
        if(!mConfirmPassword.equals(mPassword)){
            list.add(4)
        }
        if(!isEmailValid()){
            list.add(5)
        }
        if(!isPasswordValid()){
            list.add(6)
        }
        return list
    }

    fun isEmailValid(): Boolean {
        // Case-insensitive, so the final label of two or more letters accepts either case.
        val pattern = Pattern.compile(
            "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}\$", Pattern.CASE_INSENSITIVE
        )
        val matcher: Matcher = pattern.matcher(mEmail)
        return matcher.matches()
    }

    fun isPasswordValid() : Boolean {
        return pattern.matcher(mPassword).matches()
    }
}
