/*
 * Plain mutable bean for a server name, a server address and four port numbers. Setters store
 * values unchanged, with no range checks.
 */
package BelveTo.Bean;

/**
 * 网络配置项。本地库通过 JNI 按字段名读取，字段名和类型不可更改。
 */
public class BelveToNetOption {
	private String serverName;
	private String serverIp;
	/**
	 * Java short is signed, so port 50000 is held as 50000 - 65536 = -15536, and
	 * Short.toUnsignedInt gives back 50000.
	 */
	private short serverTcpPort;
	private short serverUdpPort;
	private short tcpPort;
	private short udpPort;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public short getServerTcpPort() {
		return serverTcpPort;
	}

	public void setServerTcpPort(short serverTcpPort) {
		this.serverTcpPort = serverTcpPort;
	}

	public short getServerUdpPort() {
		return serverUdpPort;
	}

	public void setServerUdpPort(short serverUdpPort) {
		this.serverUdpPort = serverUdpPort;
	}

	public short getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(short tcpPort) {
		this.tcpPort = tcpPort;
	}

	public short getUdpPort() {
		return udpPort;
	}

	public void setUdpPort(short udpPort) {
		this.udpPort = udpPort;
	}
}
