/*
 * Holds the sign-up and sign-in form text and validates it. Constructor arguments are copied into
 * mutable fields, so each check reads the values current at call time. checkNotEmpty gates
 * sign-up, checkSignInNotEmpty gates sign-in, and positionEmpty lists the failed checks.
 */
package com.example.cca.model

import java.io.Serializable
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
     * Accepts 8 to 20 characters with at least one digit, one lowercase letter, one uppercase
     * letter and one character from the symbol class; "Abcdef1!" matches, while "abcdef1!" fails
     * for lack of an uppercase letter.
     */
    private val PASSWORD_PATTERN =
        "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[!@#&()–[{}]:;',?/*~\$^+=<>]).{8,20}$"

    private val pattern = Pattern.compile(PASSWORD_PATTERN)


    /**
     * Returns true when the confirmation is empty.
     */
    fun checkConfirmPasswordNotEmpty(): Boolean {
        return mConfirmPassword.isEmpty()
    }

    fun checkNotEmpty(): Boolean {
        return mFullName.isNotEmpty() && mEmail.isNotEmpty() && mPassword.isNotEmpty()
                && mConfirmPassword.isNotEmpty() && isPasswordValid() && mConfirmPassword == mPassword
    }

    fun checkPasswordNotEmpty(): Boolean {
        return mPassword.isEmpty()
    }

    fun checkSignInNotEmpty(): Boolean {
        return mEmail.isNotEmpty() && mPassword.isNotEmpty() && isEmailValid() && isPasswordValid()
    }

    fun isEmailValid(): Boolean {
        // The top-level domain must be at least 2 letters, in any case because of CASE_INSENSITIVE.
        val emailPattern =
            "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}\$"
        val pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(mEmail)
        return matcher.matches()
    }

    fun isPasswordValid(): Boolean {
        return pattern.matcher(mPassword).matches()
    }

    // Codes of the failed checks: 0-3 empty fields, 4 passwords differ, 5 bad email, 6 weak password
    fun positionEmpty(): ArrayList<Int> {
        // An empty email also fails check 5, and an empty password also fails check 6. An
        // all-empty form therefore yields [0, 1, 2, 3, 5, 6]; 4 is absent because the two empty
        // passwords are equal.
        val position = ArrayList<Int>()
        if (mFullName.isEmpty()) {
            position.add(0)
        }
        if (mEmail.isEmpty()) {
            position.add(1)
        }
        if (mPassword.isEmpty()) {
            position.add(2)
        }
        if (mConfirmPassword.isEmpty()) {
            position.add(3)
        }
        if (mConfirmPassword != mPassword) {
            position.add(4)
        }

        if (!isEmailValid()) {
            position.add(5)
        }

        if (!isPasswordValid()) {
            position.add(6)
        }

        return position
    }

    fun unComparePassword(): Boolean {
        return mConfirmPassword != mPassword
    }
}
