package network;

/** The network engine a request holder keeps; nothing is asked of it but to exist. */
public class NetworkEngine {
}
