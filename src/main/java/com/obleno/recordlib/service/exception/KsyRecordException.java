package com.obleno.recordlib.service.exception;

/**
 * 录制或推流无法开始
 */
public class KsyRecordException extends Exception {
}
