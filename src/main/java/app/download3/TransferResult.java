package app.download3;

/** What a cloud storage request reads from its response. */
public class TransferResult {
}
