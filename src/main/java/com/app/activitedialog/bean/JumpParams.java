package com.app.activitedialog.bean;

/**
 * The parameters a node's jump carries to the dialog's jump handler.
 */
public class JumpParams {
}
