package app.host;

// GameBridge 所服务的宿主
public interface BridgeHost {
}
