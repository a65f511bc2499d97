/*
 * Decides, for one transaction and the operation about to run on it, whether the transaction's
 * current state allows that operation and which state it should reach on success. The constructor
 * reads the state once and derives the target from it, so later state changes are not seen by
 * getTargetState, getErrorState or the state checks in isInCorrectInitialState. A static lookup
 * gives an operation's success state without looking at any current state.
 */
package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;

public class TransactionStateValidator {

    /**
     * _errorState always equals the state read at construction; nothing else assigns it.
     */
    private PWTransactionState _initialState, _targetState, _errorState;
    private TransactionMethod _transactionType;
    private PWTransaction _transaction;

    public TransactionStateValidator(PWTransaction transaction, TransactionMethod type) {
        this._transactionType = type;
        this._transaction = transaction;
        this._initialState = transaction.getState();
        this._errorState = this._initialState;
        // Stays null unless the captured state is the one the operation starts from; e.g. CAPTURE
        // on an INITIALIZED_NOT_PROCESSED transaction leaves the target null.
        this._targetState = null;

        switch (_transactionType) {
            case PREAUTHORIZATION:
                if (_initialState == PWTransactionState.INITIALIZED_NOT_PROCESSED) {
                    _targetState = PWTransactionState.PREAUTHORIZED;
                }
                break;
            case CAPTURE:
                if (_initialState == PWTransactionState.PREAUTHORIZED) {
                    _targetState = PWTransactionState.COMPLETED_OK;
                }
                break;
            case DEBIT:
                if (_initialState == PWTransactionState.INITIALIZED_NOT_PROCESSED) {
                    _targetState = PWTransactionState.COMPLETED_OK;
                }
                break;
            case REGISTRATION:
                if (_initialState == PWTransactionState.INITIALIZED_NOT_PROCESSED) {
                    _targetState = PWTransactionState.COMPLETED_OK;
                }
                break;
        }
    }

    /**
     * Unlike the constructor, maps an operation to its success state whatever the current state
     * is. An operation not listed leaves null, and a null argument throws NullPointerException at
     * the switch.
     */
    public static PWTransactionState getTargetStateForTransactionMethod(TransactionMethod type) {
        PWTransactionState targetState = null;
        switch (type) {
            case PREAUTHORIZATION:
                targetState = PWTransactionState.PREAUTHORIZED;
                break;
            case CAPTURE:
                targetState = PWTransactionState.COMPLETED_OK;
                break;
            case DEBIT:
                targetState = PWTransactionState.COMPLETED_OK;
                break;
            case REGISTRATION:
                targetState = PWTransactionState.COMPLETED_OK;
                break;
        }
        return targetState;
    }

    /**
     * Returns null when the operation may run, otherwise an error saying why not. The state checks
     * match the ones the constructor uses to set a target.
     */
    public PWError isInCorrectInitialState() {

        PWError error = null;
        switch (_transactionType) {
            case PREAUTHORIZATION:
                // A second preauthorization gets its own error, distinct from the generic
                // wrong-state error used for any other state.
                if (_initialState == PWTransactionState.PREAUTHORIZED) {
                    error = PWError._getTransactioNotPreuthorizedTwiceError();
                } else if (_initialState != PWTransactionState.INITIALIZED_NOT_PROCESSED) {
                    error = PWError._getTransactionIncorrectStateError();
                }
                break;
            case CAPTURE:
                if (_initialState != PWTransactionState.PREAUTHORIZED) {
                    error = PWError._getTransactionNotPreauthorizedError();
                }
                // Runs even when the state check has already failed, and may replace that error
                // with the same kind. A PREAUTHORIZED transaction still fails unless its mobile
                // identifier is non-null and exactly 32 characters long after trimming.
                if ((_transaction.getMobileIdentifier() == null) || (_transaction.getMobileIdentifier().trim().length() != 32)) {
                    error = PWError._getTransactionNotPreauthorizedError();
                }
                break;
            case DEBIT:
                if (_initialState != PWTransactionState.INITIALIZED_NOT_PROCESSED) {
                    error = PWError._getTransactionIncorrectStateError();
                }
                break;
            case REGISTRATION:
                if (_initialState != PWTransactionState.INITIALIZED_NOT_PROCESSED) {
                    error = PWError._getTransactionIncorrectStateError();
                }
                break;
        }

        return error;

    }

    public PWTransactionState getErrorState() {
        return _errorState;
    }

    public PWTransactionState getTargetState() {
        return _targetState;
    }

}
